/*
 * Finishes the Activity it was built with when its broadcast arrives. When requestCode is
 * positive, it first asks DeliveryService to schedule a restart; a zero or negative code only
 * finishes.
 */
package jp.co.quarorex.sppm.delivery;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 受信時にActivityを終了させるBroadcast Receiver。
 * 
 */
class FinishActivityReceiver extends BroadcastReceiver {
	
	/** アクティビティ */
	private final Activity activity;
	
	/** リクエストコード */
	private final int requestCode;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (requestCode > 0) {
			DeliveryService.scheduleRestart(activity, requestCode);
		}
		activity.finish();
	}
	
	/**
	 * コンストラクタ
	 * 
	 * @param activity アクティビティ
	 * @param requestCode リクエストコード
	 */
	FinishActivityReceiver(Activity activity, int requestCode) {
		this.activity = activity;
		this.requestCode = requestCode;
	}

}
