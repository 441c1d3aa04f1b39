/*
 * Binds the password policy type to DefPass.dat for PolicyLoader.load and provides blank instances
 * for PolicyStore to parse into.
 */
package jp.co.quarorex.sppm.policystore;

import android.content.Context;

import jp.co.quarorex.sppm.device_control.PassPolicy;

public class PassPolicyLoader extends PolicyLoader {
    public PassPolicyLoader(Context context) {
        super(context);
    }

    @Override
    protected PassPolicy createPolicy() {
        return new PassPolicy();
    }

    @Override
    protected String getFileName() {
        return "DefPass.dat";
    }
}
