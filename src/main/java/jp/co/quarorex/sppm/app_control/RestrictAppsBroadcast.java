package jp.co.quarorex.sppm.app_control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * アプリ操作制限ポリシー適用要求Broadcast
 * (jp.co.quarorex.sppm.app_contr.action.UPDATED, sent by RestrictAppsBroadcastHelper).
 */
public class RestrictAppsBroadcast {

	/**
	 * アプリ操作制限ポリシー適用要求BroadcastReceiver
	 */
	public abstract static class RestrictAppsBroadcastReceiver extends BroadcastReceiver {

		/**
		 * アプリ操作制限ポリシーの適用要求を受け取る。
		 */
		@Override
		public final void onReceive(Context context, Intent intent) {
			// The key's prefix differs from the package name, so senders must use this exact string.
			final String extraKey = "jp.co.quarorex.sppm.app_contr.extras.TOAST";
			// A missing extra means no toast.
			final boolean isShowToast = intent.getBooleanExtra(extraKey, false);
			onRestrictAppsReceived(context, isShowToast);
		}

		public abstract void onRestrictAppsReceived(Context context, boolean isShowToast);
	}
}
