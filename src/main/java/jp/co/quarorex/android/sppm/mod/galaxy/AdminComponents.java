/*
 * Decides which enforcement path to use and queues the matching tasks. isEsdkAvailable checks that
 * the separate controller package is installed at a versionCode of at least 36 and that its admin
 * receiver is an active device admin; enqueueTasks uses that answer to pick tasks, then starts
 * EsdkManager to run them.
 */
package jp.co.quarorex.android.sppm.mod.galaxy;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;

import app.util.PackageManagerWrapper;

import jp.co.quarorex.android.sppm.mod.galaxy.enforcement.InstallerModeTask;
import jp.co.quarorex.android.sppm.mod.galaxy.enforcement.RemoveDeviceAdmin;
import jp.co.quarorex.android.sppm.mod.galaxy.enforcement.RestrictionApplier;
import jp.co.quarorex.android.sppm.mod.galaxy.enforcement.UninstallApplication;
import jp.co.quarorex.sppm_setup.SppmApplication;

public class AdminComponents {

	public static final ComponentName CONTROLLER_SERVICE = new ComponentName(
			"jp.co.quarorex.android.sppm.mod.galaxy", "jp.co.quarorex.android.sppm.mod.galaxy.GalaxyControllerService");

	public static final ComponentName ADMIN_RECEIVER = new ComponentName(
			"jp.co.quarorex.android.sppm.mod.galaxy", "jp.co.quarorex.android.sppm.mod.galaxy.AdminReceiver");

	/**
	 * ESDKを利用できるかどうかを返します。
	 *
	 * @param context {@link Context}
	 * @return コントローラーがインストール済みかつ管理者として有効な場合は true を返します。
	 */
	public static boolean isEsdkAvailable(Context context) {

		PackageManagerWrapper pm = new PackageManagerWrapper(context.getApplicationContext());
		// A null PackageInfo means the controller package is not installed, so the device admin
		// state is not checked at all.
		PackageInfo admin = pm.getPackageInfo(AdminComponents.CONTROLLER_SERVICE.getPackageName(), 0);

		if (admin == null) {
      return false;
    }
		
		
		DevicePolicyManager dpm = (DevicePolicyManager) context.getApplicationContext().getSystemService(Context.DEVICE_POLICY_SERVICE);
		// Both conditions must hold: versionCode 35 with an active admin still returns false.
		return (admin.versionCode >= 36) && dpm.isAdminActive(AdminComponents.ADMIN_RECEIVER);
	}

	public static void enqueueTasks(Context context)
	{
		SppmApplication app = (SppmApplication) context.getApplicationContext();
		boolean usesEsdk = AdminComponents.isEsdkAvailable(context);
		// With the controller present only RemoveDeviceAdmin is queued; otherwise, if this app
		// holds the enterprise admin permission, it uninstalls the controller package and applies
		// restrictions itself.
		if (usesEsdk) {
			EsdkManager.enqueue(new RemoveDeviceAdmin(context));
		} else if (app.hasEnterpriseAdminPermission()) {
			// Each enqueue puts from its own thread, so these three tasks may reach the queue in
			// any order.
			EsdkManager.enqueue(new UninstallApplication(context, AdminComponents.CONTROLLER_SERVICE.getPackageName()));
			EsdkManager.enqueue(new RestrictionApplier(context));
			EsdkManager.enqueue(new InstallerModeTask(context));
		}
		// Called in every branch, including when no task was queued.
		EsdkManager.start(context);
	}

}
