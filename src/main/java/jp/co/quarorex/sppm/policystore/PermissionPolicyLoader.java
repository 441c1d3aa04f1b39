/*
 * Binds the permission policy to the file named by PermissionPolicy.FILE_NAME and provides blank
 * instances for PolicyStore to parse into.
 */
package jp.co.quarorex.sppm.policystore;

import android.content.Context;

import jp.co.quarorex.sppm.device_control.PermissionPolicy;

public class PermissionPolicyLoader extends PolicyLoader {
    public PermissionPolicyLoader(Context context) {
        super(context);
    }

    @Override
    protected String getFileName() {
        return PermissionPolicy.FILE_NAME;
    }

    @Override
    protected PermissionPolicy createPolicy() {
        return new PermissionPolicy();
    }
}
