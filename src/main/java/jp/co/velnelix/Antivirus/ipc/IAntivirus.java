/*
 * Operations shared by the binder proxy and any local implementation; each may throw
 * RemoteException, and through the proxy getScanResults returns null when the reply holds no list.
 */
package jp.co.velnelix.Antivirus.ipc;

import android.os.IInterface;
import android.os.RemoteException;

public interface IAntivirus extends IInterface {
	public void scanPath(String path, int flags) throws RemoteException;

	public boolean isActive() throws RemoteException;

	public boolean isScanning() throws RemoteException;

	public void setRealtime(boolean enabled) throws RemoteException;

	public void setScanMode(int mode) throws RemoteException;

	public ScanResultList getScanResults(boolean clear)
			throws RemoteException;

}
