/*
 * Applies one package's restriction through XperiaPolicyController app lists, which are identified
 * only by the numeric ids 0 and 1. The policy's whitelist flag picks the branch. Each branch first
 * asks the policy, through an XperiaAppFilter, whether the package may be used, and then adds it
 * to or removes it from those lists. A new admin component, package manager wrapper and controller
 * are built on every call.
 */
package jp.co.quarorex.android.sppm.mod.xperia.usecase.restrictApp;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import app.util.PackageManagerWrapper;

import jp.co.quarorex.android.sppm.mod.xperia.XperiaAppFilter;
import jp.co.quarorex.android.sppm.mod.xperia.XperiaPolicyController;
import jp.co.quarorex.android.sppm.mod.xperia.usecase.RestrictAppAction;
import jp.co.quarorex.sppm.app_control.AppControlHelper;
import jp.co.quarorex.sppm.app_control.RestrictAppPolicy;
import jp.co.quarorex.sppm.device_control.DeviceReceiver;

public class SpecifyRestrictAction implements RestrictAppAction {
    @Override
    public void apply(Context context, String packageName, RestrictAppPolicy policy) {
        if (policy.isWhiteList()) {
            applyWhiteList(context, packageName, policy);
        } else {
            applyBlackList(context, packageName, policy);
        }
    }

    private void applyWhiteList(Context context, String packageName, RestrictAppPolicy policy) {
        ComponentName who = new DeviceReceiver().getWho(context);
        PackageManagerWrapper packageManager = new PackageManagerWrapper(context);
        // Fetched before the usability check but only read by the system-app test.
        ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
        XperiaAppFilter filter = new XperiaAppFilter(context, packageManager);
        XperiaPolicyController controller = new XperiaPolicyController(context);
        // Usable packages go on list 1 and come off list 0, which undoes a list-0 entry left by
        // the system-app branch on an earlier call.
        if (policy.canUse(packageName, filter)) {
            controller.addAppsToList(who, new String[]{packageName}, 1);
            controller.removeAppsFromList(who, new String[]{packageName}, 0);
        } else if (AppControlHelper.isSystemApp(applicationInfo)) {
            controller.addAppsToList(who, new String[]{packageName}, 0);
        } else {
            controller.removeAppsFromList(who, new String[]{packageName}, 1);
        }
    }

    private void applyBlackList(Context context, String packageName, RestrictAppPolicy policy) {
        ComponentName who = new DeviceReceiver().getWho(context);
        XperiaPolicyController controller = new XperiaPolicyController(context);
        PackageManagerWrapper packageManager = new PackageManagerWrapper(context);
        // The blacklist path touches list 0 only: usable packages are removed from it and all
        // others are added.
        if (policy.canUse(packageName, new XperiaAppFilter(context, packageManager))) {
            controller.removeAppsFromList(who, new String[]{packageName}, 0);
        } else {
            controller.addAppsToList(who, new String[]{packageName}, 0);
        }
    }
}
