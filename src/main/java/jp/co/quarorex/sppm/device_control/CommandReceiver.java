/*
 * Turns the device-lock action broadcast into a request from another admin to disable, applied
 * through LockStateManager. Code "3031" is logged only when the resulting state requires a lock.
 * registerCommandReceiver registers this instance with a filter for that single action.
 */
package jp.co.quarorex.sppm.device_control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import jp.co.quarorex.sppm.lock.LockRequestType;
import jp.co.quarorex.sppm.lock.LockState;
import jp.co.quarorex.sppm.lock.LockStateManager;
import app.util.PolicyUtils2;

public class CommandReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
		// Any other action is ignored.
		if ("jp.co.quarorex.sppm.device_control.action.DEVICE_LOCK".equals(intent.getAction())) {
			handleAdminDisableRequest(context);
		}
	}

	/**
	 * レシーバーを登録する。
	 * @param ctx コンテキスト
	 */
	public void registerCommandReceiver(Context ctx) {
        IntentFilter filter = new IntentFilter("jp.co.quarorex.sppm.device_control.action.DEVICE_LOCK");

        ctx.registerReceiver(this, filter);
	}

	/**
	 * 他の管理者の無効化要求をロック状態に反映し、ロックが必要な場合はイベントを通知する。
	 * @param context コンテキスト
	 */
	private void handleAdminDisableRequest(Context context) {
		LockStateManager manager = new LockStateManager(context);
		LockState state = manager.applyPolicy(LockRequestType.ADMIN_OF_OTHER_DISABLE_REQUEST);
		// Both admin-disable lock states lead to the same log entry; every other state does
		// nothing.
		switch (state) {
		case REQUIRED_LOCK_BY_ADMIN_DISABLE_REQUEST:
		case REQUIRED_LOCK_BY_ADMIN_OF_OTHER_DISABLE_REQUEST:
			PolicyUtils2.writeLog(context, "3031",
					null);
			break;

		default:
			break;
		}
	}
}
