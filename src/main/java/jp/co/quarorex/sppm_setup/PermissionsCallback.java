package jp.co.quarorex.sppm_setup;

import android.content.Context;

import java.util.Map;
import java.util.Set;

import jp.co.quarorex.android.mdm.permissions.PermissionsBroadcast;

/**
 * Application-wide receiver of permission changes. When READ_PHONE_STATE is granted, the call-state
 * listener that onCreate could not attach without it is registered again.
 */
class PermissionsCallback extends PermissionsBroadcast.PermissionsBroadcastReceiver {
    final SppmApplication app;

    PermissionsCallback(SppmApplication app) {
        this.app = app;
    }

    @Override
    public void onPermissionsChanged(Context context, Map permissions) {
        for (Map.Entry<String, Boolean> entry : (Set<Map.Entry<String, Boolean>>) permissions.entrySet()) {
            if ("android.permission.READ_PHONE_STATE".equals(entry.getKey()) && entry.getValue()) {
                app.scheduleAppInit();
            }
        }
    }
}
