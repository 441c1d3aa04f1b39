/*
 * Timer task that decides whether the current top app must be covered by the lock screen. Each
 * tick posts a LockCheckRunnable to the service's handler, and that runnable calls back into
 * shouldLock, isAuthActivity and isDeviceAdminActive here. shouldLock exempts the lock activity
 * itself, dialer and phone apps depending on the model, one fixed package and three confirmation
 * screens.
 */
package jp.co.quarorex.android.mdm.devicelock;

import android.app.ActivityManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.os.Build;

import java.util.List;
import java.util.TimerTask;

/**
 * ロック画面表示チェック用Task.
 * 
 * 
 */
class LockCheckTask extends TimerTask {

	final DeviceLockService service;

	/**
	 * 初回実行時にロック対象判定を省略するか.
	 * 
	 * DeviceLockService#onStartCommandから生成された場合はtrue、初回実行後はfalse.
	 */
	boolean firstRun = false;

	/**
	 * True when any active admin component belongs to this app's package; a null admin list counts
	 * as none.
	 */
	final boolean isDeviceAdminActive() {
		DevicePolicyManager devicePolicyManager = service
				.getDevicePolicyManager();
		String packageName = service.getPackageName();
		List<ComponentName> list = devicePolicyManager.getActiveAdmins();
		if (list == null) {
			return false;
		}
		for (ComponentName componentName : list) {
			if (componentName.getPackageName().equals(packageName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True only when the top activity's class matches one fixed authentication activity name; a
	 * null task gives false.
	 */
	final boolean isAuthActivity(ActivityManager.RunningTaskInfo runningTaskInfo) {
		if (runningTaskInfo == null) {
			return false;
		}
		if (!runningTaskInfo.topActivity.getClassName().equals(
				"com.fujitsu.mobile_phone.applockauth.AuthActivity")) {
			return false;
		}
		return true;
	}

	/**
	 * Matches the component's class against three fixed confirmation activity class names.
	 */
	private boolean isPasswordConfirm(ComponentName componentName) {
		if (componentName.getClassName().equals(
				"com.fujitsu.mobile_phone.applockauth.ConfirmLockPassword")
				|| componentName
						.getClassName()
						.equals("com.fujitsu.mobile_phone.FingerprintUnlock.VerifyActivity")
				|| componentName.getClassName().equals(
						"com.fujitsu.mobile_phone.applockauth.ConfirmLockPattern")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Compares class names so that the lock activity is not treated as an app to lock. Returns
	 * false when there is no provider or no activity class.
	 */
	private boolean isDeviceLockActivity(ComponentName componentName) {
		DeviceLockProvider provider = service.getDeviceLockProvider();
		if (provider == null) {
			return false;
		}
		Class activityClass = provider.getDeviceLockActivityClass();
		if (activityClass == null) {
			return false;
		}
		if (componentName.getClassName().equals(activityClass.getName())) {
			return true;
		}
		return false;
	}

	private boolean isMcafeeActivity(ComponentName componentName) {
		if (componentName.getPackageName().equals("com.zenrivio.mdm")) {
			return true;
		}
		return false;
	}

	/**
	 * A null task means there is nothing to cover. Each exemption check returns false early, so
	 * only a top activity that matches none of them yields true.
	 */
	final boolean shouldLock(ActivityManager.RunningTaskInfo runningTaskInfo) {
		if (runningTaskInfo == null) {
			return false;
		}
		if (isDeviceLockActivity(runningTaskInfo.topActivity)) {
			return false;
		}
		if (isDialerExempt(runningTaskInfo.topActivity)) {
			return false;
		}
		if (isMcafeeActivity(runningTaskInfo.topActivity)) {
			return false;
		}
		if (isPasswordConfirm(runningTaskInfo.topActivity)) {
			return false;
		}
		return true;
	}

	/**
	 * Exemption depends on Build.MODEL, the SDK level and the package. A model in
	 * dialerExemptModels exempts com.android.dialer at any level, but a model in
	 * legacyDialerModels does so only up to KitKat (API 19). The in-call UI is exempt from
	 * Honeycomb on, and the phone package on every device.
	 */
	private boolean isDialerExempt(ComponentName componentName) {
		String packageName = componentName.getPackageName();
		String model = Build.MODEL;
		if (model.equals("Nexus 5") && packageName.equals("com.google.android.dialer")) {
			return true;
		}
		if (model.equals("KYF31") && packageName.equals("com.android.dialer")) {
			return true;
		}
		if (DeviceLockService.dialerExemptModels.contains(model)
				|| Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT && DeviceLockService.legacyDialerModels.contains(model)) {
			if (packageName.equals("com.android.dialer")) {
				return true;
			}

		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && packageName.equals("com.android.incallui")) {
			return true;
		}
		if (packageName.equals("com.android.phone")) {
			return true;
		}
		return false;
	}

	LockCheckTask(DeviceLockService owner) {
		super();
		service = owner;
	}

	/**
	 * onStartCommand passes true here, so the first run skips shouldLock.
	 */
	LockCheckTask(DeviceLockService owner, boolean first) {
		super();
		service = owner;
		firstRun = first;
	}

	@Override
	public void run() {
		// The check is posted to the service's handler so that it runs on the handler's thread
		// instead of the timer thread.
		service.handler.post(new LockCheckRunnable(this));
	}
}
