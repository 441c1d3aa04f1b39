/*
 * Runnable that ActionScheduler posts; when the delay expires it hands its stored action to the
 * scheduler's ActionHandler.
 */
package jp.co.quarorex.sppm.lock_task;

class DispatchTask implements Runnable {
	final ActionScheduler scheduler;
	final LockAction action;

	DispatchTask(ActionScheduler scheduler, LockAction action) {
		this.scheduler = scheduler;
		this.action = action;
	}

	@Override
	public void run() {
		scheduler.actionHandler.execute(action);
	}
}
