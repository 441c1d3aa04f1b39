package jp.co.quarorex.android.mdm.application;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public interface RestrictAppPolicy2 {
	/**
	 * @return returns usable launcher applications
	 */
	List getUsableLaunchers();

	/**
	 * @param info return true if process is able to detect.
	 */
	boolean isDetactableProcess(ActivityManager.RunningAppProcessInfo info);

	/**
	 * call when unusable launcher detected
	 */
	void onDetectUnusableLauncher(ComponentName launcherComponent);

	/**
	 * Each returned callback is asked about detected items through AppDetectionCallback.
	 */
	AppDetectionCallback[] getRestrictAppConditions();

	/**
	 * Receives the package broadcasts forwarded by RestrictAppPackageReceiver, with that
	 * receiver's context.
	 */
	void onPackageEvent(Context context, Intent intent);
}
