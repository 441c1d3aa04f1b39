/*
 * Starts one linkage package's service when this app comes to the foreground, or on boot below API
 * 26. register subscribes through LocalBroadcastManager to the app-foregrounded action. onReceive
 * unregisters on the first such broadcast, so each registration handles it once. It then requires
 * an active device admin and a linkage policy with that package's flag set before calling the
 * service's start method.
 */
package jp.co.quarorex.sppm.linkage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.util.PolicyUtils2;
import jp.co.quarorex.sppm.device_control.DevicePolicyController;

public class McafeeReceiver extends BroadcastReceiver {

	/*==============================================================
		パブリックメソッド
	===============================================================*/

	/**
	 * Receiver登録処理。
	 */
	public void register(Context context) {
		IntentFilter intentFilter = new IntentFilter("jp.co.quarorex.sppm_setup.APP.FOREGROUNDED");
		LocalBroadcastManager.getInstance(context).registerReceiver(this, intentFilter);
	}

	/*===============================================================
		Overrideメソッド
	===============================================================*/

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		if ("jp.co.quarorex.sppm_setup.APP.FOREGROUNDED".equals(action)) {
			// Unregistering happens before the admin and policy checks, so even a broadcast that
			// starts nothing ends this registration.
			LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
		}

		if (!new DevicePolicyController(context).isAdminActive())
			return;

		LinkagePolicy policy = PolicyUtils2.getLinkagePolicy(context);
		if (policy != null && policy.isLinkageMcafee()) {
			// 起動完了時(API 26未満)またはフォアグラウンド移行時に開始
			if ((Intent.ACTION_BOOT_COMPLETED.equals(action) && Build.VERSION.SDK_INT < 26)
				|| "jp.co.quarorex.sppm_setup.APP.FOREGROUNDED".equals(action)) {
				McafeeService.startMcafee(context);
			}
		}
	}
}
