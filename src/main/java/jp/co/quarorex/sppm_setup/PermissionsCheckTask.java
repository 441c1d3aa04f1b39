/*
 * Timer check that runs only when ServerInfo reports the device as registered. If
 * hasAllPermissions finds a required permission missing, a device or profile owner gets
 * permissions granted automatically, and any other device opens the permission request screen.
 * With the basic set held, the request screen opens for the first missing special access among
 * overlay, write settings and notification policy.
 */
package jp.co.quarorex.sppm_setup;

import android.annotation.TargetApi;
import android.os.Build;

import java.util.TimerTask;

import jp.co.quarorex.sppm.app_control.AppControlHelper;
import jp.co.quarorex.sppm.device_control.DevicePolicyController;
import jp.co.quarorex.sppm.device_control.PermissionUtils;
import jp.co.quarorex.sppm.preferences.ServerInfo;

@TargetApi(Build.VERSION_CODES.M)
class PermissionsCheckTask extends TimerTask {
    final PermissionsService service;

    PermissionsCheckTask(PermissionsService service) {
        this.service = service;
    }

    @Override
    public void run() {
        // An unregistered device is skipped on each run.
        if (!new ServerInfo(service.self).isRegistered()) {
            return;
        }

        // 基本パーミッションのチェック
        if (!PermissionsService.hasAllPermissions(service.self, PermissionsService.getRequiredPermissions())) {
            DevicePolicyController devicePolicyController = new DevicePolicyController(service.self);
            if (devicePolicyController.isDeviceOrProfileOwner()) {
                PermissionUtils.autoGrantPermissions(service.self);
            } else {
                PermissionsRequestActivity.start(service.self, null);
            }
        } else if (AppControlHelper.lacksOverlayPermission(service.self)) {
            PermissionsRequestActivity.start(service.self, null);
        } else if (AppControlHelper.lacksWriteSettingsPermission(service.self)) {
            PermissionsRequestActivity.start(service.self, null);
        } else if (AppControlHelper.lacksNotificationPolicyAccess(service.self)) {
            PermissionsRequestActivity.start(service.self, null);
        }
    }
}
