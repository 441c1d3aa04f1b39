/*
 * Binds the no-connect policy type to NoConnectPolicy.dat, so PolicyLoader.load can read it and
 * PolicyStore can build a blank instance.
 */
package jp.co.quarorex.sppm.policystore;

import android.content.Context;

import jp.co.quarorex.sppm.emergency.NoConnectPolicy;

public class NoConnectPolicyLoader extends PolicyLoader {
    public NoConnectPolicyLoader(Context context) {
        super(context);
    }

    @Override
    protected NoConnectPolicy createPolicy() {
        return new NoConnectPolicy();
    }

    @Override
    protected String getFileName() {
        return "NoConnectPolicy.dat";
    }
}
