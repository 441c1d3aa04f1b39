/*
 * Adapts Android's ServiceConnection callbacks to a CompConnection owner: it hands the connected
 * IBinder to onBound and calls onUnbound when the service disconnects.
 */
package jp.co.quarorex.sppm.comp;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class CompConnectionCallbacks implements ServiceConnection {

	final CompConnection owner;

	CompConnectionCallbacks(CompConnection owner) {
		this.owner = owner;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		owner.onBound(service);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		owner.onUnbound();
	}
}
