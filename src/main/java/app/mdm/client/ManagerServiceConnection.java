/*
 * Receives bind callbacks for a SecurityManagerImpl. On connect it stores the binder and calls
 * notify on the manager, which wakes the initialize call waiting up to 1000 ms on it. On
 * disconnect it clears binder and session and, if logged in, starts a ConnectRetryThread so the
 * reconnect runs off the callback thread.
 */
package app.mdm.client;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.log.Log2;

class ManagerServiceConnection implements ServiceConnection {
	final SecurityManagerImpl manager;

	ManagerServiceConnection(SecurityManagerImpl manager) {
		this.manager = manager;
	}

	@Override
	public void onServiceConnected(ComponentName componentName,
			IBinder iBinder) {
		Log2.info("MDM", this.manager.getCallerInfo()
				+ "MDM service connected");
		this.manager.connection.setBinder(iBinder);
		synchronized (this.manager) {
			this.manager.notify();
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName componentName) {
		Log2.info("MDM",
				this.manager.getCallerInfo()
						+ "MDM service disconnected.");
		this.manager.connection.setBinder(null);
		this.manager.connection.setSession(null);
		if (this.manager.connection.isLoggedIn()) {
			new ConnectRetryThread(this).start();
		}
	}
}
