/*
 * Runs the A-Push registration POST off the broadcast thread. It holds the AppSingleton lock for
 * the whole POST, so other code that synchronizes on that object cannot overlap it.
 */
package jp.co.quarorex.sppm.apush;

import android.content.Context;

import app.util.Logger;

import jp.co.quarorex.sppm_setup.AppSingleton;

/**
 * サーバにA-Push登録情報を送信する必要があるため別スレッドで処理
 *
 */
@SuppressWarnings("synthetic-access")
class RegistrationThread extends Thread {

	final APushReceiver receiver;
	private Context context;

	public RegistrationThread(APushReceiver apushReceiver, Context context) {
		super();
		this.receiver = apushReceiver;
		this.context = context;
	}

	@Override
	public void run() {
		// Other work locked on this singleton waits until the POST returns. The log line runs
		// after the lock is released.
		synchronized (AppSingleton.getInstance()) {

			// サーバーに送信
			new ApushRegistrationPost(this.receiver, this.context).post();
		}
		Logger.info("regist A-Push");
	}
}
