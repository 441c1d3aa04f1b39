/*
 * Receiver that copies each changed permission entry into the service's permissionStates map,
 * overwriting the earlier value for the same key.
 */
package jp.co.quarorex.sppm_setup;

import android.content.Context;

import java.util.Map;
import java.util.Set;

import jp.co.quarorex.android.mdm.permissions.PermissionsBroadcast;

class PermissionsReceiver extends PermissionsBroadcast.PermissionsBroadcastReceiver {
    final PermissionsService service;

    PermissionsReceiver(PermissionsService service) {
        this.service = service;
    }

    @Override
    public void onPermissionsChanged(Context context, Map permissions) {
        // Locks on the map itself, so readers that synchronize on it see the whole batch applied.
        synchronized (service.permissionStates) {
            // 権限情報を格納しておく
            for (Map.Entry perm : (Set<Map.Entry>) permissions.entrySet()) {
                service.permissionStates.put(perm.getKey(), perm.getValue());
            }
        }
    }
}
