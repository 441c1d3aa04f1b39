/*
 * Process-based detector installed by the policy: isRestricted flags a running process when one of
 * its packages fails canUse, unless that package is a home package and no home package is usable.
 * onDetect hands the first unusable package to RestrictAppActivity.
 */
package jp.co.quarorex.sppm.app_control;

import android.app.ActivityManager;
import android.os.Parcelable;

import app.util.Logger;
import jp.co.quarorex.android.mdm.application.AppDetectionCallbackExtended;

class RestrictProcessCallback implements AppDetectionCallbackExtended {
    private final RestrictAppPolicy mPolicy;
    final RestrictAppPolicy policy;

    /**
     * getRestrictAppConditions passes the same policy as both arguments.
     */
    RestrictProcessCallback(RestrictAppPolicy policy, RestrictAppPolicy policy2) {
        this.policy = policy;
        mPolicy = policy2;
    }

    public boolean isRestricted(ActivityManager.RunningAppProcessInfo detectProcess) {
        LauncherPackageRegistry restrictableChecker = policy.getRestrictableChecker();

        for (String pkg : detectProcess.pkgList) {
            if (!mPolicy.canUse(pkg) && (!restrictableChecker.inHomePackages(pkg) || hasAvailableLauncher())) {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean isRestricted(Parcelable parcelable) {
        return isRestricted((ActivityManager.RunningAppProcessInfo) parcelable);
    }

    public void onDetect(ActivityManager.RunningAppProcessInfo detectProcess) {
        Logger.debug("onDetect " + detectProcess.processName);

        // Only the first unusable package is reported, then the loop stops.
        for (String pkg : detectProcess.pkgList) {
            if (!mPolicy.canUse(pkg)) {
                RestrictAppActivity.restrictProcess(mPolicy.getContext(), detectProcess, pkg, RestrictReason.APPLICATON_RESTRICTIONS);
                break;
            }
        }
    }

    @Override
    public void onDetect(Parcelable parcelable) {
        onDetect((ActivityManager.RunningAppProcessInfo) parcelable);
    }

    /**
     * True as soon as any home package passes canUse; false for an empty set.
     */
    public boolean hasAvailableLauncher() {
        for (String home : (Iterable<String>) policy.getRestrictableChecker().homePackages) {
            if (policy.canUse(home)) {
                return true;
            }
        }

        return false;
    }
}
