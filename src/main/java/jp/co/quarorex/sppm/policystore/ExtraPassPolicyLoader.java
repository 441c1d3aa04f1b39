/*
 * Binds the extra password policy type to ExtraPassPolicy.dat, so PolicyLoader.load can read it
 * and PolicyStore can build a blank instance.
 */
package jp.co.quarorex.sppm.policystore;

import android.content.Context;

import jp.co.quarorex.sppm.device_control.ExtraPassPolicy;

public class ExtraPassPolicyLoader extends PolicyLoader {

    public ExtraPassPolicyLoader(Context context) {
        super(context);
    }

    @Override
    protected ExtraPassPolicy createPolicy() {
        return new ExtraPassPolicy();
    }

    @Override
    protected String getFileName() {
        return "ExtraPassPolicy.dat";
    }
}
