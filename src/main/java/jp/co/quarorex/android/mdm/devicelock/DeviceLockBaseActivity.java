/*
 * Base lock-screen activity that reports its own lifecycle to the lock service. Each callback
 * records the new state and forwards it through the connection, so a connection that binds late
 * can replay the last state. The callback sent on resume lets the service end this activity on
 * unlock.
 */
package jp.co.quarorex.android.mdm.devicelock;

import android.app.Activity;
import android.os.Bundle;

import jp.co.quarorex.android.mdm.IDeviceLockCallback;

/**
 * ロック用Activityにて継承するActivityクラス.
 * 
 */
public abstract class DeviceLockBaseActivity extends Activity {
	final Activity activity = this;

	// Activityのライフサイクル.
	LifecycleState state = LifecycleState.CREATED;
	// サービスとの接続.
	DeviceLockConnection connection = new DeviceLockConnection(this);

	IDeviceLockCallback callback = new ActivityFinisherCallback(
			this);

	public final void prepare() {
		connection.dispatchPrepare();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// dispatchCreated only has an effect once the connection reports it is connected;
		// otherwise onServiceConnected sends the stored state later.
		connection.bind(activity);
		state = LifecycleState.CREATED;
		connection.dispatchCreated();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		state = LifecycleState.DESTROYED;
		connection.dispatchDestroyed();
		// Unbinding comes after the destroyed notice, so the service can still receive that
		// notice.
		connection.unbind(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		state = LifecycleState.PAUSED;
		connection.dispatchPaused();
	}

	@Override
	protected void onResume() {
		super.onResume();
		state = LifecycleState.RESUMED;
		connection.dispatchResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		state = LifecycleState.STARTED;
		connection.dispatchStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		state = LifecycleState.STOPPED;
		connection.dispatchStop();
	}

}
