/*
 * Raw list of two fixed launcher package names followed by
 * DeviceModelExemptions.deviceOwnerPackages.
 */
package jp.co.quarorex.sppm.app_control;

import java.util.ArrayList;

class LauncherPackageList extends ArrayList {

    LauncherPackageList() {
        add("jp.co.sharp.android.launcher3");
        add("jp.co.sharp.android.launcher3.simple");
        addAll(DeviceModelExemptions.deviceOwnerPackages);
    }
}
