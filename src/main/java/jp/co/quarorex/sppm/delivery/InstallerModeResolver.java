/*
 * Picks the install route: device or profile owners install directly, devices below API 24 use the
 * install request activity, and every other case shows the APK path.
 */
package jp.co.quarorex.sppm.delivery;

import android.content.Context;
import android.os.Build;

import jp.co.quarorex.sppm.device_control.DevicePolicyController;

public class InstallerModeResolver {
    public static InstallerMode resolveInstallerMode(Context context) {
        if (new DevicePolicyController(context).isDeviceOrProfileOwner()) {
            return InstallerMode.PACKAGE_INSTALLER;
        }
        if (Build.VERSION.SDK_INT < 24) {
            return InstallerMode.REQUEST_INSTALLER;
        }
        return InstallerMode.SHOW_PATH;
    }
}
