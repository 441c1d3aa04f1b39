/*
 * Receives bind callbacks for an MdmClient: on connect it stores the binder in the owner's
 * connector and wakes one thread waiting on the owner's self monitor. On disconnect it clears
 * binder and session and, if the client had logged in, calls initialize again with the saved login
 * key on this callback's thread.
 */
package app.mdm.client;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.log.Log2;

class CompatServiceConnection implements ServiceConnection {
	final MdmClient owner;

	CompatServiceConnection(MdmClient owner) {
		this.owner = owner;
	}

	@Override
	public void onServiceConnected(ComponentName componentName,
			IBinder iBinder) {
		Log2.info("MDM", this.owner.callerInfo()
				+ "MDM service connected");
		this.owner.connector.setBinder(iBinder);
		synchronized (this.owner.self) {
			this.owner.self.notify();
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName componentName) {
		Log2.info("MDM", this.owner.callerInfo()
				+ "MDM service disconnected.");
		this.owner.connector.setBinder(null);
		this.owner.connector.setSession(null);
		if (this.owner.connector.isLoggedIn()) {
			try {
				this.owner.initialize(this.owner.loginKey);
			} catch (SecurityManagerException securityManagerException) {
				Log2.info("MDM",
						this.owner.callerInfo()
								+ "MDM connect to service time out in 1000ms.");
			}
		}
	}
}
