/*
 * Binds the emergency policy type to EmgPolicy.dat, so PolicyLoader.load can read it and
 * PolicyStore can build a blank instance.
 */
package jp.co.quarorex.sppm.policystore;

import android.content.Context;

import jp.co.quarorex.sppm.device_control.EmergencyPolicy;

public class EmergencyPolicyLoader extends PolicyLoader {

    public EmergencyPolicyLoader(Context context) {
        super(context);
    }

    @Override
    protected EmergencyPolicy createPolicy() {
        return new EmergencyPolicy();
    }

    @Override
    protected String getFileName() {
        return "EmgPolicy.dat";
    }
}
