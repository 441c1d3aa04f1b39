/*
 * Receiver for the Knox application-start prevention broadcast; register attaches this instance at
 * runtime rather than through the manifest.
 */
package jp.co.quarorex.android.sppm.mod.galaxy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * アプリケーションの起動阻止の通知を受け取る Receiver です。
 *
 */
public class PreventStartReceiver extends BroadcastReceiver {

	/**
	 * {@link Context} に受信登録を行います。
	 * 
	 * @param context {@link Context}
	 */
	public void register(Context context) {
		IntentFilter f = new IntentFilter();
		f.addAction("com.samsung.android.knox.intent.action.PREVENT_APPLICATION_START");
		// Only senders holding the given permission are delivered; the null handler means
		// onReceive runs on the main thread.
		context.registerReceiver(this, f, "jp.co.quarorex.android.sppm.mod.galaxy.SUPPORT_PERMISSION", null);
	}

	@Override
	public void onReceive(Context context, Intent intent) {}

}
