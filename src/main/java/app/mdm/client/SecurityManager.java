/*
 * Public operations of the security manager. The query methods report a dead service or a missing
 * login through ServiceDeadException and NotInitializedException. In SecurityManagerImpl, refresh
 * calls stop on the session, while start resumes the session and reinitializes when none exists.
 */
package app.mdm.client;

import android.os.RemoteException;

import java.util.List;
import java.util.Locale;

public interface SecurityManager {
	public abstract String getVersion() throws RemoteException,
			ServiceDeadException, NotInitializedException;

	public abstract void shutdown();

	public abstract List getSecurityLogs(Locale locale)
			throws RemoteException, ServiceDeadException,
			NotInitializedException;

	public abstract boolean isRunning() throws RemoteException,
			ServiceDeadException, NotInitializedException;

	public abstract void refresh() throws RemoteException,
			ServiceDeadException, NotInitializedException;

	public abstract void start() throws SecurityManagerException,
			RemoteException, ServiceDeadException,
			NotInitializedException;
}
