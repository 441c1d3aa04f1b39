/*
 * Timer task that polls each permission tracked in the service's shared permissionStates map. It
 * records each one whose grant state flipped and broadcasts all changed entries together through
 * PermissionsBroadcastRegistry.
 */
package jp.co.quarorex.sppm_setup;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TimerTask;

import jp.co.quarorex.android.mdm.permissions.PermissionsBroadcastRegistry;

class PermissionsMonitorTask extends TimerTask {
    final PermissionsService service;
    private final Map pendingChanges;

    PermissionsMonitorTask(PermissionsService service) {
        this.pendingChanges = new HashMap();
        this.service = service;
    }

    @Override
    public void run() {
        // Updates to the shared map happen under its lock, while the map is being iterated.
        synchronized (service.permissionStates) {
            try {
                for (Map.Entry<String, Boolean> entry : (Set<Map.Entry<String, Boolean>>) service.permissionStates.entrySet()) {
                    String permission = entry.getKey();
                    boolean oldState = entry.getValue();
                    boolean newState = PermissionsService.hasAllPermissions(service.self, permission);
                    // XOR is true only when the states differ; for example, old true and new false
                    // records false.
                    if (oldState ^ newState) {
                        service.permissionStates.put(permission, newState);
                        pendingChanges.put(permission, newState);
                    }
                }
                if (!pendingChanges.isEmpty()) {
                    PermissionsBroadcastRegistry.send(service.self, pendingChanges);
                }
            } finally {
                // Cleared in finally, so a failed send never carries stale changes into the next
                // run.
                pendingChanges.clear();
            }
        }
    }
}
