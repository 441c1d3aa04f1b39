/*
 * Receives broadcasts from the A-Push agent and handles them by action. A registration result is
 * logged, stored in ApushInfo and sent to the server on a RegistrationThread. A push message or a
 * reconnect starts GetTermPolicyConnector with a Push trigger named "APush" and three retries. An
 * instance receives nothing until registerFilters has been called on it, and it then only matches
 * the three agent actions that carry the app's package name as category.
 */
package jp.co.quarorex.sppm.apush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.util.Logger;
import app.util.PolicyUtils2;

import jp.co.quarorex.sppm.connect.ConnectionType;
import jp.co.quarorex.sppm.connect.GetTermPolicyConnector;
import jp.co.quarorex.sppm.connect.PolicyCheckTrigger;
import jp.co.quarorex.sppm.preferences.ApushInfo;

public class APushReceiver extends BroadcastReceiver {

	/**
	 * Set on every onReceive so that handleRegistration, which takes no Context, can use it for
	 * the log, ApushInfo and the registration thread.
	 */
	private Context context;

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;

		Logger.info(intent.getAction());

		// Any action other than these three is only logged and otherwise ignored.
		if (intent.getAction().equals(
				"quarorex.APush.Agent.intent.REGISTRATION")) {
			Logger.verbose("A-Push登録のintentを受信しました");

			handleRegistration(intent);

		} else if (intent.getAction().equals(
				"quarorex.APush.Agent.intent.RECEIVE")) {
			Logger.verbose("A-Pushプッシュ通信のintentを受信しました");

			handleMessage(context, intent);

		} else if (intent.getAction().equals(
				"quarorex.APush.Agent.intent.CONNECTED")) {
			Logger.verbose("A-Pushサーバの再接続を受信しました");

			startPolicyCheck(context);

		}
	}

	/**
	 * A-Push プッシュ通信
	 */
	private void handleMessage(Context context, Intent intent) {
		String message = intent.getStringExtra("Message");

		Logger.info("message=" + message);

		// A RECEIVE intent without a Message extra does nothing more. The content is never
		// inspected, so any non-null value, even an empty one, triggers the policy check.
		if (null != message) {

			// プッシュ通信を受け取ったらポリシーチェック
			Intent policyIntent = new Intent(context, GetTermPolicyConnector.class);
			policyIntent.putExtra("jp.co.quarorex.sppm.connect.extras.TRIGGER", new PolicyCheckTrigger(ConnectionType.Push, 2, "APush"));
			policyIntent.putExtra("jp.co.quarorex.sppm.connect.extras.RETRY", 3);

			// The foreground helper runs only when shouldRestartForeground returns false, and it
			// always runs before the service is started.
			if (!PolicyUtils2.shouldRestartForeground(context)) {
				PolicyUtils2.startForegroundByMode(context);
			}

			context.startService(policyIntent);
		}
	}

	/**
	 * A-Pushサーバが再接続された時
	 */
	private void startPolicyCheck(Context context) {
		Intent intent = new Intent(context, GetTermPolicyConnector.class);
		intent.putExtra("jp.co.quarorex.sppm.connect.extras.TRIGGER", new PolicyCheckTrigger(ConnectionType.Push, 2, "APush"));
		intent.putExtra("jp.co.quarorex.sppm.connect.extras.RETRY", 3);

		if (!PolicyUtils2.shouldRestartForeground(context)) {
			PolicyUtils2.startForegroundByMode(context);
		}

		context.startService(intent);
	}

	/**
	 * A-Pushの登録完了通知を受ける。
	 * ClientIDと、サーバーのURLをサーバに送信
	 */
	private void handleRegistration(Intent intent) {

		//ClientIDの取り出し
		String clientId = intent.getStringExtra("ClientID");

		Logger.verbose("clientId=" + clientId);

		// A missing ClientID or URL becomes an empty string, so the stored values and the later
		// POST never hold null.
		if (clientId == null) {
			clientId = "";
		}

		//エージェントサーバーURLの取り出し
		String url = intent.getStringExtra("URL");

		Logger.verbose("url=" + url);

		if (url == null) {
			url = "";
		}

		//登録結果の取り出し
		String result = intent.getStringExtra("RegResult");

		Logger.verbose("result=" + result);

		// A missing RegResult is treated as a failure.
		if (result == null) {
			result = "failed";
		}

		// A-Pushバージョン名称
		String verName = intent.getStringExtra("AgentVersionName");
		if( verName == null ){
			verName = "";
		}
		// A-Pushバージョンコード
		int verCode = intent.getIntExtra("AgentVersionCode", 0);

		//登録結果により処理分岐
		if (result.equals("succeeded")) {

			PolicyUtils2.writeLog(context, "1001", null);

			// A-Push登録情報をセットしてコミット
			ApushInfo apushInfo = new ApushInfo(context);
			apushInfo.setClientId(clientId);
			apushInfo.setUrl(url);
			apushInfo.setAgentVersionName(verName);
			apushInfo.setAgentVersionCode(verCode);
			// The data is committed before the thread starts, because ApushRegistrationPost reads
			// it back from ApushInfo rather than from this intent.
			apushInfo.commit2();

			// 登録処理投げ込み
			new RegistrationThread(this, context).start();
		}
		else{
			PolicyUtils2.writeLog(context, "1002", null);
			Logger.warn("登録失敗");
		}
	}

	public void registerFilters(Context context) {
		final IntentFilter intentFilter = new IntentFilter(
				"quarorex.APush.Agent.intent.REGISTRATION");
		intentFilter.addAction("quarorex.APush.Agent.intent.RECEIVE");
		intentFilter.addAction("quarorex.APush.Agent.intent.CONNECTED");
		// With the package name as a required category, only agent broadcasts addressed to this
		// app match.
		intentFilter.addCategory(context.getPackageName());

		context.registerReceiver(this, intentFilter);
	}
}
