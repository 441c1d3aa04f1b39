/*
 * Runs a queued LockAction on the scheduler's thread. It first reads the policy preference for
 * whether lock task should be on, then calls the matching LockTaskController method.
 */
package jp.co.quarorex.sppm.lock_task;

import android.content.Context;

import jp.co.quarorex.sppm.preferences.LockTaskPolicyPreferences;

class ActionHandler {

	private Context context;

	private LockTaskController controller;

	ActionHandler(Context context, LockTaskController controller) {
		this.context = context;
		this.controller = controller;
	}

	void execute(LockAction action) {
		LockTaskPolicyPreferences prefs = new LockTaskPolicyPreferences(context);
		// START calls restart() and RESTART calls start(), each only while the policy wants lock
		// task on. STOP calls stop() only while the policy wants it off.
		switch (action) {
		case START:
			if (prefs.isLockTaskActive()) {
				controller.restart();
			}
			break;
		case RESTART:
			if (prefs.isLockTaskActive()) {
				controller.start();
			}
			break;
		case STOP:
			if (!prefs.isLockTaskActive()) {
				controller.stop(LockTaskController.isLockTaskActive(context));
			}
			break;
		default:
			;
		}
	}

	int getRetryDelay() {
		return 2000;
	}

	String getThreadName() {
		return "lock_task";
	}
}
