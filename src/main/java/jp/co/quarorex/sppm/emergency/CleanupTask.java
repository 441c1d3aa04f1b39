/*
 * Runnable that, when run, makes three calls in a fixed order with the stored application context:
 * posting pending logs, wiping the device through PrivacyCleaner, then the final linkage log send.
 * NoAuthenticationReceiver starts it on a new thread, so the receiver returns without waiting for
 * any of these calls to finish.
 */
package jp.co.quarorex.sppm.emergency;

import android.content.Context;

import app.util.PrivacyCleaner;

import jp.co.quarorex.sppm.connect.LogUploadConnector;
import jp.co.quarorex.sppm.linkage.McafeeService;

/**
 * 未認証状態が続いた場合に実行される端末ワイプタスクです.
 * ログを送信後、端末ワイプを行います.
 * off-UI-thread 上で動作する想定です。
 */
class CleanupTask implements Runnable {
	// =========================================================================
	// フィールド
	// =========================================================================
	final Context appContext;

	// =========================================================================
	// コンストラクタ
	// =========================================================================
	CleanupTask(NoAuthenticationReceiver receiver, Context appContext) {
		this.appContext = appContext;
	}

	// =========================================================================
	// パブリックメソッド
	// =========================================================================
	@Override
	public void run() {
		// ログを送信する
		LogUploadConnector.postPendingLogs(this.appContext);
		
		// データワイプ
		PrivacyCleaner.wipeDevice(this.appContext);
		
		// Called only after the wipe call returns; if wipeDevice throws, this call and the rest of
		// run are skipped.
		McafeeService.sendLog(this.appContext);
	}
}
