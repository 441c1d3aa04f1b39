package app.mdm.client;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import app.crypto.AesCipher;
import app.log.Log2;

import com.zenrivio.mdm.connmgr.IPCSecurityLog;
import com.zenrivio.mdm.connmgr.MdmCmd;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Client for the service package with versionCode 2. It binds and logs in like
 * SecurityManagerImpl, but keeps no threat listeners and no started flag.
 * initialize must run off the main thread and before any session call.
 */
class MdmClient extends SecurityManagerBase {
	final Context appContext;
	final CompatServiceConnection serviceConnection = new CompatServiceConnection(this);
	final CompatConnectionState connector = new CompatConnectionState(this);
	/** Monitor the connection callback notifies once the binder is stored. */
	final MdmClient self = this;
	String loginKey = null;

	MdmClient(Context context) {
		if (context == null) {
			Log2.info("MDM", callerInfo()
					+ "Constructor failed with null context.");
			throw new InvalidParameterException();
		}
		// Binding and unbinding must use this same context.
		this.appContext = context.getApplicationContext();
	}

	// Describes the calling code location for log output.
	String callerInfo() {
		StackTraceElement stackTraceElement = Thread.currentThread()
				.getStackTrace()[3];
		return "Pid: " + android.os.Process.myPid() + " Tid: "
				+ Thread.currentThread().getId() + " File: "
				+ stackTraceElement.getFileName() + ", Line: "
				+ stackTraceElement.getLineNumber() + ", :"
				+ stackTraceElement.getClassName() + "::"
				+ stackTraceElement.getMethodName();
	}

	private void bindService() {
		try {
			Intent intent = new Intent("com.zenrivio.mdm.connmgr.IMdmConnMgr");
			intent.setData(MdmConstants.getPackageUri());
			this.appContext.bindService(intent, this.serviceConnection, Context.BIND_AUTO_CREATE);
		} catch (Exception exception) {
		}
		Intent packageIntent = new Intent("com.zenrivio.mdm.connmgr.IMdmConnMgr");
		packageIntent.setPackage(MdmConstants.getPackageName());
		this.appContext.bindService(packageIntent, this.serviceConnection, Context.BIND_AUTO_CREATE);
	}

	private boolean login(String key) {
		try {
			String encryptedKey = AesCipher.encrypt(key, this.connector.getService().getStatus());
			IBinder sessionBinder = this.connector.getService().getService(encryptedKey);
			this.connector.setSession(sessionBinder);
			if (sessionBinder != null) {
				Log2.info("MDM", callerInfo() + "MDM client login successfully.");
				this.connector.setLoggedIn(true);
				return true;
			}
			Log2.info("MDM", callerInfo() + "MDM client login fail.");
			this.connector.unbind();
			return false;
		} catch (Exception exception) {
			Log2.error("MDM", callerInfo() + "Exception happened during login!", exception);
			this.connector.unbind();
		}
		return false;
	}

	@Override
	boolean initialize(String appKey) throws SecurityManagerException {
		Log2.info("MDM", "" + callerInfo());
		// Kept so that a reconnect can log in again.
		this.loginKey = appKey;
		bindService();
		try {
			synchronized (this.self) {
				this.self.wait(1000L);
			}
		} catch (InterruptedException interruptedException) {
			Log2.error("MDM", callerInfo() + "MDM client thread is interrupted.", interruptedException);
		}
		if (this.connector.getService() == null) {
			Log2.info("MDM", callerInfo() + "MDM connect to service time out in 1000ms.");
			throw new SecurityManagerException("MDM connect to service time out in 1000ms.");
		}
		return login(appKey);
	}

	@Override
	public String getVersion() throws RemoteException, ServiceDeadException,
			NotInitializedException {
		Log2.info("MDM", "" + callerInfo());
		return this.connector.getSession().getVersion();
	}

	@Override
	public void shutdown() {
		Log2.info("MDM", "" + callerInfo());
		// Cleared first so the disconnect callback does not log in again.
		this.connector.setLoggedIn(false);
		try {
			this.connector.getSession().shutdown();
		} catch (RemoteException remoteException) {
			Log2.error("MDM", callerInfo(), remoteException);
		} catch (ServiceDeadException serviceDeadException) {
			Log2.error("MDM", callerInfo(), serviceDeadException);
		} catch (NotInitializedException notInitializedException) {
			Log2.error("MDM", callerInfo(), notInitializedException);
		}
		this.connector.unbind();
	}

	@Override
	public List getSecurityLogs(Locale locale) throws RemoteException,
			ServiceDeadException, NotInitializedException {
		Log2.info("MDM", "" + callerInfo());
		if (locale == null) {
			throw new IllegalArgumentException();
		}
		List logList = this.connector.getSession().queryLogs(locale.getLanguage(),
				locale.getCountry(), locale.getVariant());
		final ArrayList entries = new ArrayList(logList.size());
		for (Iterator iterator = logList.iterator(); iterator.hasNext();) {
			IPCSecurityLog ipcSecurityLog = (IPCSecurityLog) iterator.next();
			entries.add(new SimpleLogEntry(ipcSecurityLog.getTimestamp(), ipcSecurityLog.getMessage()));
		}
		return entries;
	}

	@Override
	public boolean isRunning() throws RemoteException, ServiceDeadException,
			NotInitializedException {
		Log2.info("MDM", "" + callerInfo());
		return this.connector.getSession().isRunning();
	}

	@Override
	public void refresh() throws RemoteException, ServiceDeadException,
			NotInitializedException {
		Log2.info("MDM", "" + callerInfo());
		this.connector.getSession().stop();
	}

	@Override
	public void start() throws SecurityManagerException, RemoteException,
			ServiceDeadException, NotInitializedException {
		Log2.info("MDM", "" + callerInfo());
		MdmCmd session;
		try {
			session = this.connector.getSession();
		} catch (ServiceDeadException | NotInitializedException e) {
			Log2.error("MDM", callerInfo(), e);
			// Without a usable session this initializes again; a failed login then fails below.
			initialize(this.loginKey);
			session = this.connector.getSession();
		}
		session.start();
	}
}
