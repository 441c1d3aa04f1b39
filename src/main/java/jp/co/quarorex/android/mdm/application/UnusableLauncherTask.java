/*
 * Timer task that checks the home-screen launchers against the policy's list of usable launcher
 * components on each tick. It compares the resolved default HOME activity with all HOME
 * activities. A default that is not allowed is reported by its component; when there is no
 * default, a single null report is made if any installed launcher is not allowed. Nothing happens
 * when there is no policy or when the usable list is null or empty.
 */
package jp.co.quarorex.android.mdm.application;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;
import java.util.TimerTask;

import jp.co.quarorex.android.mdm.MdmLibraryApplication;

class UnusableLauncherTask extends TimerTask {
    private final Context appContext;

    UnusableLauncherTask(Context context) {
        this.appContext = context;
    }

    /**
     * Tells whether info's component appears among launchers; a null target gives false.
     */
    private boolean isSameLauncher(List<ResolveInfo> launchers, ResolveInfo info) {
        ComponentName target = resolveComponent(info);
        if (target == null) return false;
        for (ResolveInfo resolveInfo : launchers) {
            if (resolveComponent(resolveInfo).equals(target)) return true;
        }
        return false;
    }

    private static ComponentName toComponentName(PackageItemInfo info) {
        if (info == null) return null;
        return new ComponentName(info.packageName, info.name);
    }

    /**
     * Uses the activity the ResolveInfo points at; a null info or a null activityInfo gives null.
     */
    private static ComponentName resolveComponent(ResolveInfo info) {
        if (info == null) return null;
        return toComponentName(info.activityInfo);
    }

    @Override
    public void run() {
        RestrictAppPolicy2 policy = ((MdmLibraryApplication) appContext.getApplicationContext()).getMdmManager().getRestrictAppPolicy();
        if (policy == null) return;
        List<ComponentName> usableLaunchers = policy.getUsableLaunchers();
        if (usableLaunchers == null || usableLaunchers.isEmpty()) return;
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        PackageManager pm = appContext.getPackageManager();
        List<ResolveInfo> availableLaunchers = pm.queryIntentActivities(intent, 0);
        // When no default is chosen, this can resolve to a chooser entry that is not in
        // availableLaunchers, so isSameLauncher fails and the else branch runs.
        ResolveInfo defaultLauncher = pm.resolveActivity(intent, 0);
        if (isSameLauncher(availableLaunchers, defaultLauncher)) {
            ComponentName defaultLauncherComponent = resolveComponent(defaultLauncher);
            // Example: with usable [A], a default of B calls onDetectUnusableLauncher(B), and a
            // default of A reports nothing.
            if (!usableLaunchers.contains(defaultLauncherComponent)) {
                policy.onDetectUnusableLauncher(defaultLauncherComponent);
            }
        } else {
            // No default launcher: report when any installed launcher is not allowed.
            for (ResolveInfo resolveInfo : availableLaunchers) {
                ComponentName component = resolveComponent(resolveInfo);
                if (!usableLaunchers.contains(component)) {
                    // With launchers A and C and usable [A], C triggers one null report and the
                    // loop stops.
                    policy.onDetectUnusableLauncher(null);
                    return;
                }
            }
        }
    }
}
