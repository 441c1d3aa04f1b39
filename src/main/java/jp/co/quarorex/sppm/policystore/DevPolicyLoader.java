/*
 * Binds the device policy type to devPolicy.dat for PolicyLoader.load and provides blank instances
 * for PolicyStore to parse into.
 */
package jp.co.quarorex.sppm.policystore;

import android.content.Context;

import jp.co.quarorex.sppm.device_control.DevPolicy;

public class DevPolicyLoader extends PolicyLoader {
    public DevPolicyLoader(Context context) {
        super(context);
    }

    @Override
    protected DevPolicy createPolicy() {
        return new DevPolicy();
    }

    @Override
    protected String getFileName() {
        return "devPolicy.dat";
    }
}
