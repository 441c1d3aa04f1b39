/*
 * Connection callback for the bound controller service: on connect it stores the remote controller
 * on the owning EsdkManager and starts the queue-draining thread if none is running; on disconnect
 * it clears the controller.
 */
package jp.co.quarorex.android.sppm.mod.galaxy;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class ActivityFinisherCallback implements ServiceConnection {

	final EsdkManager manager;

	ActivityFinisherCallback(EsdkManager esdk) {
		this.manager = esdk;
	}

	@Override public void onServiceConnected(ComponentName arg0, IBinder binder) {
		this.manager.controller = EsdkControllerStub.asInterface(binder);
		// The null check keeps a single checker thread; DeviceRestrictableChecker resets this
		// field when its loop exits.
		if (this.manager.checker == null) {
			this.manager.checker = new DeviceRestrictableChecker(this.manager);
			new Thread(this.manager.checker).start();
		}
	}

	@Override public void onServiceDisconnected(ComponentName arg0) {
		this.manager.controller = null;
	}

}
