/*
 * Firebase messaging entry point. registerToken requests the instance ID and hands the token to
 * TokenSuccessListener. onNewToken forwards a new token to C2dmHelper.registerAsync unless
 * DeviceInfoPrefs reports kitting. onMessageReceived turns a data message with svcmd "polling"
 * into a policy check through GetTermPolicyConnector, using trigger name "C2DM" and three retries.
 */
package jp.co.quarorex.sppm.c2dm;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.util.Logger;
import app.util.PolicyUtils2;

import java.util.Map;

import jp.co.quarorex.sppm.connect.ConnectionType;
import jp.co.quarorex.sppm.connect.GetTermPolicyConnector;
import jp.co.quarorex.sppm.connect.PolicyCheckTrigger;
import jp.co.quarorex.sppm.preferences.DeviceInfoPrefs;

/**
 * Firebase Cloud Messaging(FCM)サービス
 *
 */
public class FCMService extends FirebaseMessagingService {

	/**
	 * FCM登録を行うメソッド
	 */
	public static void registerToken(Context context) {
		// Only a success listener is attached. The catch covers exceptions thrown while setting up
		// the request, not a task that later fails.
		try {
			TokenSuccessListener tokenSuccessListener = new TokenSuccessListener(context);
			FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(tokenSuccessListener);

		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * メッセージ受信処理
	 */
	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {

		final Map<String, String> map = remoteMessage.getData();
		// The data map is copied into a Bundle so values can be read by key. A message without
		// data gives an empty Bundle, and neither branch below acts.
		final Bundle extras = new Bundle();
		for (final Map.Entry<String, String> entry : map.entrySet()) {
			extras.putString(entry.getKey(), entry.getValue());
		}

		// サイレントモードの値取得
		String request = extras.getString("svcmd");

		// サイレント通知
		if (request != null && request.equals("polling")) {

			// プッシュ通信を受け取ったらポリシーチェック
			BluetoothAdapter.getDefaultAdapter();

			Intent intent = new Intent(this, GetTermPolicyConnector.class);
			intent.putExtra("jp.co.quarorex.sppm.connect.extras.TRIGGER", new PolicyCheckTrigger(ConnectionType.Push, 2, "C2DM"));
			intent.putExtra("jp.co.quarorex.sppm.connect.extras.RETRY", 3);

			// The foreground helper is called first unless shouldRestartForeground returns true.
			if (!PolicyUtils2.shouldRestartForeground(this)) {
				PolicyUtils2.startForegroundByMode(this);
			}

			startService(intent);
		}

		// msgに何か入っていれば出力
		String msg = extras.getString("msg");
		// msg is only logged, whatever the value of svcmd.
		if (msg != null) {
			Logger.verbose(msg);
		}
	}

	/**
	 * FCMトークン新規登録時
	 * @param s トークン
	 */
	@Override
	public void onNewToken(String s) {

		try {
			DeviceInfoPrefs devPrefs = new DeviceInfoPrefs(this);
			// キッティング中ではない場合
			if (!devPrefs.isKittingFlg()) {
				// サーバーへ登録依頼
				C2dmHelper.registerAsync(this, s);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
