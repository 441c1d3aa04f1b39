/*
 * Closes the lock screen on unlock. When the service reports an unlock, this callback unbinds the
 * owning activity's service connection and then finishes that activity.
 */
package jp.co.quarorex.android.mdm.devicelock;

import jp.co.quarorex.android.mdm.DeviceLockCallbackStub;

/**
 * Activityをfinishするコールバック.
 * 
 */
class ActivityFinisherCallback extends DeviceLockCallbackStub {

	final DeviceLockBaseActivity activity;

	ActivityFinisherCallback(DeviceLockBaseActivity owner) {
		super();
		activity = owner;
	}

	@Override
	public void onUnlock() {
		activity.connection.unbind(activity.activity);
		activity.finish();
	}
}
