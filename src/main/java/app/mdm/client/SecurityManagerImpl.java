/*
 * Connects to the MDM connection manager service and exposes it as a SecurityManager. initialize
 * binds, waits on this object for ManagerServiceConnection to deliver the binder, then logs in
 * with the app key to get a command session kept in ConnectionState. Queries reach the service
 * through connection.getSession, which throws when the binder is dead or no session exists. One
 * ThreatListenerDispatcher, sharing the listeners set, receives session events; shutdown
 * unregisters it, stops the session and unbinds.
 */
package app.mdm.client;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import app.crypto.AesCipher;
import app.log.Log2;

import com.zenrivio.mdm.connmgr.IPCSecurityLog;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

class SecurityManagerImpl implements SecurityManager {
	/**
	 * Saved by initialize so start and ConnectRetryThread can log in again with the same key.
	 */
	String appKey = null;
	Context context = null;
	ConnectionState connection = new ConnectionState(this);
	Set listeners = new HashSet();
	ThreatListenerDispatcher threatDispatcher = new ThreatListenerDispatcher(
			this);
	ServiceConnection serviceConnection = new ManagerServiceConnection(this);

	SecurityManagerImpl(Context context) {
		if (context == null) {
			Log2.info("MDM", getCallerInfo()
					+ "Constructor failed with null context.");
			throw new InvalidParameterException();
		}
		this.context = context.getApplicationContext();
	}

	/**
	 * Binds twice with the same connection. The first intent carries the package URI as its data,
	 * and any exception from it is ignored. The second has the package set on the intent, and its
	 * exceptions propagate. The flag 1 is Context.BIND_AUTO_CREATE.
	 */
	private void bindService() {
		try {
			Intent intent = new Intent("com.zenrivio.mdm.connmgr.IMdmConnMgr");
			intent.setData(MdmConstants.getPackageUri());
			this.context.bindService(intent, this.serviceConnection, 1);
		} catch (Exception exception) {
		}
		Intent packageIntent = new Intent(
				"com.zenrivio.mdm.connmgr.IMdmConnMgr");
		packageIntent.setPackage(MdmConstants.getPackageName());
		this.context.bindService(packageIntent, this.serviceConnection, 1);
	}

	/**
	 * The key is encrypted with the service's getStatus result as the second AesCipher argument,
	 * and the result is used to request a session. A non-null session binder sets logged-in and
	 * calls startSession; a null binder or any exception unbinds and returns false.
	 */
	private boolean login(String key) {
		try {
			String encryptedKey = AesCipher.encrypt(
					key,
					this.connection.getService()
							.getStatus());
			IBinder sessionBinder = this.connection.getService().getService(
					encryptedKey);
			this.connection.setSession(sessionBinder);
			if (sessionBinder != null) {
				Log2.info("MDM", getCallerInfo()
						+ "MDM client login successfully.");
				this.connection.setLoggedIn(true);
				this.connection.startSession();
				return true;
			}
			Log2.info("MDM", getCallerInfo()
					+ "MDM client login fail.");
			this.connection.unbind();
			return false;
		} catch (Exception exception) {
			Log2.error("MDM", getCallerInfo()
					+ "Exception happened during login!", exception);
			this.connection.unbind();
		}
		return false;
	}

	final void registerListener(com.zenrivio.mdm.connmgr.MdmEventListener eventListener)
			throws RemoteException, ServiceDeadException,
			NotInitializedException {
		this.connection.getSession().registerEventListener(
				eventListener);
	}

	private List toSecurityLogEntries(List logList) {
		final ArrayList entries = new ArrayList(logList.size());

		IPCSecurityLog ipcSecurityLog;
		for (Iterator iterator = logList.iterator(); iterator.hasNext();) {
			ipcSecurityLog = (IPCSecurityLog) iterator.next();
			Log2.info("MDM", getCallerInfo() + "Time = "
					+ ipcSecurityLog.getTimestamp() + "Desc = "
					+ ipcSecurityLog.getMessage());
			entries.add(new SimpleLogEntry(ipcSecurityLog
					.getTimestamp(), ipcSecurityLog.getMessage()));
		}

		return entries;
	}

	private void unregisterListener(com.zenrivio.mdm.connmgr.MdmEventListener eventListener)
			throws RemoteException, ServiceDeadException,
			NotInitializedException {
		this.connection.getSession().unregisterEventListener(
				eventListener);
	}

	@Override
	public String getVersion() throws RemoteException, ServiceDeadException,
			NotInitializedException {
		Log2.info("MDM", "" + getCallerInfo());
		return this.connection.getSession().getVersion();
	}

	@Override
	public boolean isRunning() throws RemoteException, ServiceDeadException,
			NotInitializedException {
		Log2.info("MDM", "" + getCallerInfo());
		return this.connection.getSession().isRunning();
	}

	// Describes the calling code location for log output.
	String getCallerInfo() {
		// Element 3 of the stack trace is reported, so adding or removing a call between the
		// logging site and this method changes which frame appears.
		StackTraceElement stackTraceElement = Thread.currentThread()
				.getStackTrace()[3];
		return "Pid: " + android.os.Process.myPid() + " Tid: "
				+ Thread.currentThread().getId() + " File: "
				+ stackTraceElement.getFileName() + ", Line: "
				+ stackTraceElement.getLineNumber() + ", :"
				+ stackTraceElement.getClassName() + "::"
				+ stackTraceElement.getMethodName();
	}

	@Override
	public void refresh() throws RemoteException, ServiceDeadException,
			NotInitializedException {
		Log2.info("MDM", "" + getCallerInfo());
		this.connection.getSession().stop();
	}

	@Override
	public List getSecurityLogs(Locale locale)
			throws RemoteException, ServiceDeadException,
			NotInitializedException {
		Log2.info("MDM", "" + getCallerInfo());
		// A null locale is rejected before the session is touched. Language, country and variant
		// then go to queryLogs as separate strings.
		if (locale == null) {
			throw new IllegalArgumentException();
		}
		return toSecurityLogEntries(this.connection.getSession()
				.queryLogs(locale.getLanguage(),
						locale.getCountry(), locale.getVariant()));
	}

	boolean initialize(String appKey) throws SecurityManagerException {
		Log2.info("MDM", "" + getCallerInfo());
		this.appKey = appKey;
		bindService();
		try {
			synchronized (this) {
				// This wait is woken by ManagerServiceConnection's notify. If that callback runs
				// before the wait begins, the wait lasts the full 1000 ms and the service check
				// below still passes.
				wait(1000L);
			}
		} catch (InterruptedException interruptedException) {
			Log2.error("MDM", getCallerInfo()
					+ "MDM client thread is interrupted.",
					interruptedException);
		}
		if (this.connection.getService() == null) {
			Log2.info("MDM", getCallerInfo()
					+ "MDM connect to service time out in 1000ms.");
			throw new SecurityManagerException(
					"MDM connect to service time out in 1000ms.");
		}
		return login(appKey);
	}

	@Override
	public void shutdown() {
		Log2.info("MDM", "" + getCallerInfo());
		// Cleared first so that a disconnect callback arriving during shutdown does not start a
		// ConnectRetryThread.
		this.connection.setLoggedIn(false);
		try {
			try {
				// The set is emptied even when unregistering throws. Holding its lock keeps the
				// dispatcher from copying it while it is being cleared.
				synchronized (this.listeners) {
					try {
						unregisterListener(this.threatDispatcher);
					} finally {
						this.listeners.clear();
					}
				}
			} finally {
				this.connection.stopSession();
				this.connection.unbind();
			}
			// If unregistering throws, the session is still stopped and unbound.
			return;
		} catch (RemoteException remoteException) {
			Log2.error("MDM", getCallerInfo(), remoteException);
		} catch (ServiceDeadException serviceDeadException) {
			Log2.error("MDM", getCallerInfo(), serviceDeadException);
			return;
		} catch (NotInitializedException notInitializedException) {
			Log2.error("MDM", getCallerInfo(), notInitializedException);
			return;
		}
	}

	@Override
	public void start() throws SecurityManagerException {
		Log2.info("MDM", "" + getCallerInfo());
		// A dead service or missing session is only logged here. A null session then leads to a
		// full initialize with the saved key, which can block up to 1000 ms and throw
		// SecurityManagerException.
		com.zenrivio.mdm.connmgr.MdmCmd session = null;
		try {
			session = this.connection.getSession();
		} catch (ServiceDeadException serviceDeadException) {
			Log2.error("MDM", getCallerInfo(), serviceDeadException);
		} catch (NotInitializedException notInitializedException) {
			Log2.error("MDM", getCallerInfo(),
					notInitializedException);
		}
		if (session == null) {
			initialize(this.appKey);
		}
		// resumeSession acts only when a session exists and started is false, so repeated start
		// calls issue one remote start until stopSession resets the flag.
		this.connection.resumeSession();
	}
}
