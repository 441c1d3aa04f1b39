package jp.co.quarorex.sppm.lock;

import android.app.ActivityManager;

import app.util.Logger;
import jp.co.quarorex.android.mdm.application.AppDetectionCallbackExtended;
import jp.co.quarorex.sppm.app_control.RestrictAppActivity;
import jp.co.quarorex.sppm.app_control.RestrictReason;

/**
 * Checks a running process against the lock policy using every package it hosts.
 */
class RestrictAppLockPolicy$RestrictProcessLockCallback
    implements AppDetectionCallbackExtended<ActivityManager.RunningAppProcessInfo> {
  final RestrictAppLockPolicy outerPolicy;

  private final RestrictAppLockPolicy mPolicy;

  RestrictAppLockPolicy$RestrictProcessLockCallback(


          RestrictAppLockPolicy outer, RestrictAppLockPolicy policy) {outerPolicy=outer;
    mPolicy = policy;
  }

  /**
   * A process is restricted if any of its packages is not allowed. An empty pkgList is never
   * restricted.
   */
  @Override public boolean isRestricted(ActivityManager.RunningAppProcessInfo info) {
    for (String packageName : info.pkgList) {
      if (!mPolicy.canUse(packageName)) {
        return true;
      }
    }
    return false;
  }

  @Override public void onDetect(ActivityManager.RunningAppProcessInfo info) {
    Logger.debug("onDetect " + info.processName);

    // Only the first disallowed package is acted on, then it returns.
    for (String packageName : info.pkgList) {
      if (!mPolicy.canUse(packageName)) {
        RestrictAppActivity.restrictProcess(
            mPolicy.getContext(), info, packageName, RestrictReason.APPLICATON_RESTRICTIONS);
        return;
      }
    }
  }
}
