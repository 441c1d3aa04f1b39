/*
 * Binds the app-call policy type to the file APP_CALL_POLICY.dat, so PolicyLoader.load can read it
 * and PolicyStore can build a blank instance.
 */
package jp.co.quarorex.sppm.policystore;

import android.content.Context;

import jp.co.quarorex.sppm.device_control.AppCallPolicy;

public class AppCallPolicyLoader extends PolicyLoader {

    public AppCallPolicyLoader(Context context) {
        super(context);
    }

    @Override
    protected AppCallPolicy createPolicy() {
        return new AppCallPolicy();
    }

    @Override
    protected String getFileName() {
        return "APP_CALL_POLICY.dat";
    }
}
