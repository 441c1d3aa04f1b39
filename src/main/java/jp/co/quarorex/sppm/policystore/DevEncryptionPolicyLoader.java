/*
 * Binds the device encryption policy type to devEncryptionPolicy.dat, supplying PolicyLoader with
 * the file to read and PolicyStore with a blank instance to fill.
 */
package jp.co.quarorex.sppm.policystore;

import android.content.Context;

import jp.co.quarorex.sppm.device_control.DevEncryptionPolicy;

public class DevEncryptionPolicyLoader extends PolicyLoader {
    public DevEncryptionPolicyLoader(Context context) {
        super(context);
    }

    @Override
    protected DevEncryptionPolicy createPolicy() {
        return new DevEncryptionPolicy();
    }

    @Override
    protected String getFileName() {
        return "devEncryptionPolicy.dat";
    }
}
