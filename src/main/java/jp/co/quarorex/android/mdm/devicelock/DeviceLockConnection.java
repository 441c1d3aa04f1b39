/*
 * Client-side connection from the lock activity to the lock service. bind starts an asynchronous
 * binding, and each dispatch method forwards one lifecycle notice only while the bound flag and
 * the service interface are both set; remote failures are ignored. When the connection comes up,
 * onServiceConnected replays the activity's current state, so the latest state is not lost if it
 * changed before connecting.
 */
package jp.co.quarorex.android.mdm.devicelock;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import jp.co.quarorex.android.mdm.DeviceLockServiceStub;
import jp.co.quarorex.android.mdm.IDeviceLockService;

public class DeviceLockConnection implements ServiceConnection {

	final DeviceLockBaseActivity activity;
	private boolean bound;
	private IDeviceLockService binder;
	/**
	 * True from bind until unbind; it guards unbindService so that it runs only after a
	 * bindService call on this object.
	 */
	private boolean registered;

	public DeviceLockConnection(DeviceLockBaseActivity owner) {
		activity = owner;
		bound = false;
	}

	private boolean isConnected() {
		return bound && binder != null;
	}

	public void bind(Context context) {
		if (!isConnected()) {
			Intent intent = new Intent(context, DeviceLockService.class);
			// With flags 0, this bind does not create the service; the connection arrives only if
			// the service is already running or is started elsewhere.
			context.bindService(intent, this, 0);
			registered = true;
		}
	}

	public void unbind(Context context) {
		if (registered) {
			// State is cleared before unbindService, so any dispatch made afterwards is skipped.
			binder = null;
			bound = false;
			registered = false;
			context.unbindService(this);
		}
	}

	public void dispatchCreated() {
		if (isConnected()) {
			try {
				binder.onCreated();
			} catch (RemoteException e) {
			}
		}
	}

	public void dispatchDestroyed() {
		if (isConnected()) {
			try {
				binder.onDestroyed();
			} catch (RemoteException e) {
			}
		}
	}

	public void dispatchPaused() {
		if (isConnected()) {
			try {
				binder.onPaused();
			} catch (RemoteException e) {
			}
		}
	}

	public void dispatchPrepare() {
		if (isConnected()) {
			try {
				binder.onPrepare();
			} catch (RemoteException e) {
			}
		}
	}

	public void dispatchRestart() {
		if (isConnected()) {
			try {
				binder.onRestarted();
			} catch (RemoteException e) {
			}
		}
	}

	public void dispatchResume() {
		if (isConnected()) {
			try {
				// The activity's callback is sent as a binder so the service can later call
				// onUnlock on it.
				binder.onResumed((IBinder) activity.callback);
			} catch (RemoteException e) {
			}
		}
	}

	public void dispatchStart() {
		if (isConnected()) {
			try {
				binder.onStarted();
			} catch (RemoteException e) {
			}
		}
	}

	public void dispatchStop() {
		if (isConnected()) {
			try {
				binder.onStopped();
			} catch (RemoteException e) {
			}
		}
	}

	@Override
	public void onServiceConnected(ComponentName componentName, IBinder service) {
		binder = DeviceLockServiceStub
				.asInterface(service);
		bound = true;

		// Activityの状態に合わせてメソッド発行.
		switch (activity.state) {
		case CREATED:
			dispatchCreated();
			break;

		case DESTROYED:
			dispatchDestroyed();
			break;

		case PAUSED:
			dispatchPaused();
			break;

		case RESTARTED:
			dispatchRestart();
			break;

		case RESUMED:
			dispatchResume();
			break;

		case STARTED:
			dispatchStart();
			break;

		case STOPPED:
			dispatchStop();
			break;
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// Dispatches become no-ops until the service reconnects, while registered stays set so
		// unbind still calls unbindService.
		binder = null;
		bound = false;
	}
}
