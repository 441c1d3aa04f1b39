/*
 * Binds the no-auth policy type to NoAuthPolicy.dat, so PolicyLoader.load can read it and
 * PolicyStore can build a blank instance.
 */
package jp.co.quarorex.sppm.policystore;

import android.content.Context;

import jp.co.quarorex.sppm.emergency.NoAuthPolicy;

public class NoAuthPolicyLoader extends PolicyLoader {
    public NoAuthPolicyLoader(Context context) {
        super(context);
    }

    @Override
    protected NoAuthPolicy createPolicy() {
        return new NoAuthPolicy();
    }

    @Override
    protected String getFileName() {
        return "NoAuthPolicy.dat";
    }
}
