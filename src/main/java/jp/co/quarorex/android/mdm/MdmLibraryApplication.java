package jp.co.quarorex.android.mdm;

import android.app.Application;

/**
 * Application base of the MDM library. It owns the MdmManager that holds the policies the
 * library's services, receivers and lock screen read.
 */
public class MdmLibraryApplication extends Application {

    private MdmManager mdmManager;

    @Override
    public void onCreate() {
        super.onCreate();
        getMdmManager();
    }

    /**
     * Returns the process-wide MdmManager, made on first use.
     */
    public synchronized MdmManager getMdmManager() {
        if (mdmManager == null) {
            mdmManager = new MdmManager(this);
        }
        return mdmManager;
    }
}
