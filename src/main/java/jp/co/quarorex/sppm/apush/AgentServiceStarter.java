/*
 * Starts the external A-Push agent's service by explicit component name. It passes a fixed service
 * ID, the given customer ID and this app's package name as extras.
 */
package jp.co.quarorex.sppm.apush;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.util.Logger;

/**
 * A-Pushサービスの起動を行う
 *
 */
public class AgentServiceStarter {
	/**
	 * A-Pushサービスを起動。
	 * 起動に失敗した場合、Android 8以降はstartForegroundServiceで起動する。
	 *
	 * @param customerId A-Pushで使用する customerID
	 */
	public static void startAgentService(Context context, String customerId) {

		Logger.verbose("端末の登録を開始します");

		// Serviceの起動
		Intent intent = new Intent();
		intent.setClassName("quarorex.APush.Agent",
				"quarorex.APush.Agent.PPSCService");
		intent.putExtra("ServiceID", "sppmservice");
		intent.putExtra("CustomerID", customerId);
		intent.putExtra("Package", context.getPackageName());

		Logger.verbose("A-Pushサービスを起動します");
		try {
			context.startService(intent);
		} catch (final IllegalStateException e) {
			try {
				if (Build.VERSION_CODES.O <= Build.VERSION.SDK_INT) {
					context.startForegroundService(intent);
				}
			} catch (final Exception e2) {
				e2.printStackTrace();
			}
		}
	}
}
