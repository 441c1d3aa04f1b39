/*
 * Service-side handler for the lifecycle notices sent by the lock activity. Each notice writes the
 * activity's state into the owning service. Pausing, destroying, and stopping without a prior
 * pause cancel any running lock check, clear the launched flag in some cases and schedule a fresh
 * check every 500 ms. Resuming cancels the check, removes the overlay on most models and stores
 * the activity's callback for a later unlock.
 */
package jp.co.quarorex.android.mdm.devicelock;

import android.os.Build;
import android.os.IBinder;

import java.util.concurrent.TimeUnit;

import jp.co.quarorex.android.mdm.DeviceLockCallbackStub;
import jp.co.quarorex.android.mdm.DeviceLockServiceStub;

class DeviceLockBinder extends DeviceLockServiceStub {

	final DeviceLockService service;
	/**
	 * Set by onPrepare and cleared by onResumed; while set, rescheduled checks wait 2000 ms
	 * instead of 500 ms before their first run.
	 */
	private boolean delayStart;

	DeviceLockBinder(DeviceLockService owner) {
		super();

		service = owner;
	}

	@Override
	public void onStarted() {
		service.state = LifecycleState.STARTED;
	}

	@Override
	public void onStopped() {
		// A stop that follows a pause leaves the check scheduled by onPaused in place. Otherwise
		// the check is restarted and launched is cleared, so a check can start a new lock
		// activity.
		if (!service.state.equals(LifecycleState.PAUSED)) {
			service.launched = false;
			if (service.lockCheckTask != null) {
				service.lockCheckTask.cancel();
			}
			service.lockCheckTask = new LockCheckTask(
					service);
			if (delayStart) {
				service.timer
						.scheduleAtFixedRate(
								service.lockCheckTask,
								TimeUnit.SECONDS.toMillis(2L), 500);
			} else {
				service.timer.scheduleAtFixedRate(service.lockCheckTask, 500,
						500);
			}
		}
		service.state = LifecycleState.STOPPED;
	}

	@Override
	public void onDestroyed() {
		// launched is cleared here only when neither a pause nor a stop came before, while the
		// check is restarted in every case.
		if (!service.state.equals(LifecycleState.PAUSED)
				&& !service.state.equals(LifecycleState.STOPPED)) {
			service.launched = false;
		}
		if (service.lockCheckTask != null) {
			service.lockCheckTask.cancel();
		}
		service.lockCheckTask = new LockCheckTask(service);
		if (delayStart) {
			service.timer
					.scheduleAtFixedRate(service.lockCheckTask,
							TimeUnit.SECONDS.toMillis(2L), 500);
		} else {
			service.timer.scheduleAtFixedRate(service.lockCheckTask, 500, 500);
		}
		service.state = LifecycleState.DESTROYED;
	}

	@Override
	public void onCreated() {
		service.state = LifecycleState.CREATED;
	}

	@Override
	public void onResumed(IBinder binder) {
		service.state = LifecycleState.RESUMED;
		delayStart = false;
		if (service.lockCheckTask != null) {
			service.lockCheckTask.cancel();
		}
		// On the two listed models, the overlay stays in place when the activity comes forward.
		if (!Build.MODEL.equals("Mozart") && !Build.MODEL.equals("SABRESD-MX6DQ")) {
			service.removeOverlay();
		}
		// The binder passed by the activity is kept so that the unlock action in onStartCommand
		// can call onUnlock on it.
		service.remoteCallback = DeviceLockCallbackStub.asInterface(binder);
	}

	@Override
	public void onRestarted() {
		service.state = LifecycleState.RESTARTED;
	}

	@Override
	public void onPaused() {
		service.state = LifecycleState.PAUSED;
		service.launched = false;
		if (service.lockCheckTask != null) {
			service.lockCheckTask.cancel();
		}
		service.lockCheckTask = new LockCheckTask(service);
		if (delayStart) {
			service.timer
					.scheduleAtFixedRate(service.lockCheckTask,
							TimeUnit.SECONDS.toMillis(2L), 500);
		} else {
			service.timer.scheduleAtFixedRate(service.lockCheckTask, 500, 500);
		}
	}

	@Override
	public void onPrepare() {
		delayStart = true;
	}
}
