/*
 * Gates activation on READ_PHONE_STATE. When the permission is held, it activates at once.
 * Otherwise it stores a callback in one static slot and requests the permission with code 0, and
 * handlePermissionResult later grants that callback.
 */
package jp.co.quarorex.sppm_setup;

import androidx.core.app.ActivityCompat;

import jp.co.quarorex.sppm.device_control.afw.ActivationInfo;
import permissions.dispatcher.PermissionUtils;

final class ReadPhoneStatePermission {
    private static final String[] PERMISSIONS = {"android.permission.READ_PHONE_STATE"};

    private static permissions.dispatcher.GrantableRequest pendingCallback;

    static void requestPhoneStatePermission(LicenseInputActivity activity, ActivationInfo activationInfo) {
        if (PermissionUtils.hasSelfPermissions(activity, PERMISSIONS)) {
            activity.activate(activationInfo);
        } else {
            pendingCallback = new PhoneStatePermissionCallback(activity, activationInfo);
            ActivityCompat.requestPermissions(activity, PERMISSIONS, 0);
        }
    }

    /**
     * Only request code 0 is handled. The slot is cleared whether or not the permission was
     * granted, so a denial drops the pending activation.
     */
    static void handlePermissionResult(LicenseInputActivity activity, int requestCode, int[] grantResults) {
        if (requestCode == 0) {
            if (PermissionUtils.verifyPermissions(grantResults))
                if (pendingCallback != null)
                    pendingCallback.grant();
            pendingCallback = null;
        }
    }
}
