/*
 * Performs one lock check on the service's handler. It reads the top task and stops if no lock is
 * needed, except on a first run. If the authentication activity is on top it removes the overlay;
 * otherwise it launches the lock activity once, marks the service launched and shows the preparing
 * view.
 */
package jp.co.quarorex.android.mdm.devicelock;

import android.app.ActivityManager;
import android.os.Build;

class LockCheckRunnable implements Runnable {

	final LockCheckTask task;

	LockCheckRunnable(LockCheckTask owner) {

		task = owner;
	}

	@Override
	public void run() {
		ActivityManager.RunningTaskInfo runningTaskInfo = task.service
				.getTopTask();
		if (!task.firstRun && !task.shouldLock(runningTaskInfo)) {
			return;
		}
		task.firstRun = false;

		if (task.isAuthActivity(runningTaskInfo)) {
			// 認証画面が最前面の場合はオーバーレイを外す.
			if (Build.VERSION.SDK_INT >= 14) {
				task.service.removeOverlay();
			}
			return;
		}

		if (Build.VERSION.SDK_INT < 14
				&& task.isDeviceAdminActive()) {
			// ScreenOff はICS未満まで.
			task.service.getDevicePolicyManager().lockNow();
		}

		DeviceLockProvider provider = task.service.getDeviceLockProvider();
		if (provider == null) {
			return;
		}

		// The launched flag prevents a relaunch on each 500 ms tick until a binder notice clears
		// it.
		if (task.service.launched) {
			return;
		}
		if (!task.service.startDeviceLockActivity(provider)) {
			return;
		}
		task.service.launched = true;
		// ロック画面準備View表示
		if (Build.VERSION.SDK_INT >= 14) {
			task.service.showPreparingDeviceLockView();
		}
	}
}
