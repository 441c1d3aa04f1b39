/*
 * Tracks a SecurityManagerImpl's binder, connection-manager proxy, command session, and logged-in
 * and started flags, all guarded by this object's lock. setBinder and setSession turn raw binders
 * into proxies, and getSession guards access to the session. stopSession and resumeSession change
 * the started flag only when the remote shutdown or start call returns normally, so a
 * RemoteException leaves the flag as it was.
 */
package app.mdm.client;

import android.os.IBinder;
import android.os.RemoteException;

class ConnectionState {
	final SecurityManagerImpl manager;
	private com.zenrivio.mdm.connmgr.IMdmConnMgr connectionService;
	private com.zenrivio.mdm.connmgr.MdmCmd connectionSession;
	private boolean loggedIn;
	private IBinder binder;
	private boolean started;

	ConnectionState(SecurityManagerImpl manager) {
		this.manager = manager;
		connectionService = null;
		connectionSession = null;
		loggedIn = false;
		binder = null;
		started = false;
	}

	/**
	 * The proxies are cleared even when no binder is held, but unbindService runs only while a
	 * binder is held, so a second unbind only clears fields that are already null.
	 */
	public synchronized void unbind() {
		connectionService = null;
		connectionSession = null;
		if (binder != null) {
			manager.context.unbindService(manager.serviceConnection);
			binder = null;
		}
	}

	public synchronized com.zenrivio.mdm.connmgr.MdmCmd getSession() throws ServiceDeadException,
			NotInitializedException {
		if ((this.binder == null)
				|| ((this.binder != null) && (!this.binder.isBinderAlive()))) {
			throw new ServiceDeadException(
					"Mdm connection manager service is dead.");
		}

		if (this.connectionSession == null) {
			throw new NotInitializedException(
					"Mdm security manager isn't initalized.");
		}
		return this.connectionSession;
	}

	public synchronized com.zenrivio.mdm.connmgr.IMdmConnMgr getService() {
		return this.connectionService;
	}

	public synchronized boolean isLoggedIn() {
		return this.loggedIn;
	}

	/**
	 * Acts only while a session exists and started is true. It calls start on the session again
	 * and, when listeners are present, registers the dispatcher with the session. Every exception,
	 * remote or otherwise, is swallowed.
	 */
	public synchronized void startSession() {
		if ((this.connectionSession != null) && (this.started)) {
			try {
				this.connectionSession.start();
				if (!this.manager.listeners.isEmpty()) {
					this.manager
							.registerListener(this.manager.threatDispatcher);
				}
			} catch (RemoteException remoteException) {
			} catch (Exception exception) {
			}
		}
	}

	public synchronized void setBinder(IBinder iBinder) {
		this.binder = iBinder;
		if (iBinder == null) {
			this.connectionService = null;
		} else {
			this.connectionService = com.zenrivio.mdm.connmgr.MdmConnMgrStub.asInterface(iBinder);
		}
	}

	public synchronized void setSession(IBinder iBinder) {
		if (iBinder == null) {
			this.connectionSession = null;
		} else {
			this.connectionSession = com.zenrivio.mdm.connmgr.MdmCmdStub.asInterface(iBinder);
		}
	}

	public synchronized void setLoggedIn(boolean loggedIn) {
		this.loggedIn = loggedIn;
	}

	public synchronized void stopSession() {
		if ((this.connectionSession != null) && (this.started)) {
			try {
				this.connectionSession.shutdown();
				this.started = false;
			} catch (RemoteException remoteException) {
			}
		}
	}

	public synchronized void resumeSession() {
		if ((this.connectionSession != null) && (!this.started)) {
			try {
				this.connectionSession.start();
				this.started = true;
			} catch (RemoteException remoteException) {
			}
		}
	}
}
