/*
 * Posts each LockAction to a background Handler after the handler's retry delay, creating the
 * HandlerThread on first use and reusing it for later actions.
 */
package jp.co.quarorex.sppm.lock_task;

import android.os.Handler;
import android.os.HandlerThread;

class ActionScheduler {

	final ActionHandler actionHandler;

	/** インターバル設定用ハンドラ */
	private HandlerThread thread;
	private Handler handler;

	ActionScheduler(ActionHandler actionHandler) {
		this.actionHandler = actionHandler;
	}

	void schedule(LockAction action) {
		try {
			if (thread == null || handler == null) {
				thread = new HandlerThread(actionHandler.getThreadName());
				thread.start();
				handler = new Handler(thread.getLooper());
			}
			// Each call posts a new DispatchTask, so repeated schedules queue up separately
			// instead of replacing an earlier one.
			handler.postDelayed(new DispatchTask(this, action), actionHandler.getRetryDelay());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
