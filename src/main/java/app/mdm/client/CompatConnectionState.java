/*
 * Holds one MdmClient's binder, connection-manager proxy, command session and logged-in flag, each
 * read and written under this object's lock. The service proxy is derived from the binder in
 * setBinder, the session is set separately, and getSession hands out the session only once the
 * binder is alive and a session exists.
 */
package app.mdm.client;

import android.os.IBinder;

class CompatConnectionState {
	final MdmClient owner;
	private com.zenrivio.mdm.connmgr.IMdmConnMgr service;
	private com.zenrivio.mdm.connmgr.MdmCmd session;
	private boolean loggedIn;
	private IBinder binder;

	CompatConnectionState(MdmClient mdmClient) {
		this.owner = mdmClient;
		this.service = null;
		this.session = null;
		this.loggedIn = false;
		this.binder = null;
	}

	public synchronized void unbind() {
		if (this.binder != null) {
			this.owner.appContext.unbindService(this.owner.serviceConnection);
			this.binder = null;
		}
	}

	public synchronized com.zenrivio.mdm.connmgr.MdmCmd getSession() throws ServiceDeadException,
			NotInitializedException {
		// A missing or dead binder is reported as ServiceDeadException before the session is
		// checked, so callers can tell a lost service apart from a missing login.
		if ((this.binder == null) || (!this.binder.isBinderAlive())) {
			throw new ServiceDeadException(
					"Mdm connection manager service is dead.");
		}
		if (this.session == null) {
			throw new NotInitializedException(
					"Mdm security manager isn't initalized.");
		}
		return this.session;
	}

	public synchronized com.zenrivio.mdm.connmgr.IMdmConnMgr getService() {
		return this.service;
	}

	public synchronized boolean isLoggedIn() {
		return this.loggedIn;
	}

	public synchronized void setBinder(IBinder iBinder) {
		this.binder = iBinder;
		if (iBinder == null) {
			this.service = null;
		} else {
			this.service = com.zenrivio.mdm.connmgr.MdmConnMgrStub.asInterface(iBinder);
		}
	}

	public synchronized void setLoggedIn(boolean loggedIn) {
		this.loggedIn = loggedIn;
	}

	public synchronized void setSession(IBinder iBinder) {
		if (iBinder == null) {
			this.session = null;
		} else {
			this.session = com.zenrivio.mdm.connmgr.MdmCmdStub.asInterface(iBinder);
		}
	}
}
