/*
 * Status values sent as a serializable extra on a local broadcast; EsdkStatusReceiver reads the
 * same extra key and calls onEnabled or onDisabled.
 */
package jp.co.quarorex.android.sppm.mod.galaxy;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public enum AdminEnableAction {
	/** 有効状態 **/
	enabled,

	/** 無効状態 **/
	disabled;

	/**
	 * 状態を通知します。
	 *
	 * @param context
	 *            {@link Context}
	 */
	public void broadcast(Context context) {
		// The action and extra key must match EsdkStatusReceiver.createFilter and its
		// getSerializableExtra call.
		Intent intent = new Intent("jp.co.quarorex.android.sppm.mod.galaxy.action.STATUS_CHANGED");
		intent.putExtra("jp.co.quarorex.android.sppm.mod.galaxy.extras.STATUS", this);
		LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
		manager.sendBroadcast(intent);
	}


}
