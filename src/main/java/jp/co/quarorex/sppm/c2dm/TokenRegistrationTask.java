/*
 * Worker started by C2dmHelper.registerAsync that posts the token with mode gcmregist. Only on
 * HTTP 200 does it save the token, set both registered flags and subscribe to the topics, so a
 * failed post changes no preferences.
 */
package jp.co.quarorex.sppm.c2dm;

import android.content.Context;

import jp.co.quarorex.sppm.preferences.PushInfoPrefs;

/**
 * サーバ登録とトピック購読をまとめた作業スレッド。
 *
 */
@SuppressWarnings("synthetic-access")
class TokenRegistrationTask implements Runnable {

	final Context context;

	/**
	 * Holds the token passed to registerAsync; it is sent as appid and saved as the push token.
	 */
	final String customerId;

	TokenRegistrationTask(Context context, String customerId) {
		this.context = context;
		this.customerId = customerId;
	}

	@Override
	public void run() {

		// サーバ登録
		if (C2dmHelper.sendRegistration(this.context, customerId, true)) {

			// 状態をプリファレンスに保存
			PushInfoPrefs prefs = new PushInfoPrefs(this.context);
			prefs.setPushToken(customerId);
			prefs.setRegisteredGcm(true);
			prefs.setRegisteredFcm(true);
			prefs.commit2();

			// サーバ登録に成功したら、トピックを購読する
			try {
				C2dmHelper.subscribeTopics();
			} catch (Exception e) {

				e.printStackTrace();
			}
		}
	}
}
