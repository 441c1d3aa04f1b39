/*
 * Binds the system policy type to SystemPolicy.dat, so PolicyLoader.load can read it and
 * PolicyStore can build a blank instance.
 */
package jp.co.quarorex.sppm.policystore;

import android.content.Context;

import jp.co.quarorex.sppm.device_control.SystemPolicy;

public class SystemPolicyLoader extends PolicyLoader {
    public SystemPolicyLoader(Context context) {
        super(context);
    }

    @Override
    protected SystemPolicy createPolicy() {
        return new SystemPolicy();
    }

    @Override
    protected String getFileName() {
        return "SystemPolicy.dat";
    }
}
