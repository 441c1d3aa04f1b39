/*
 * Declares the connection manager's two remote calls: one returns a status string and one returns
 * a binder looked up by service name.
 */
package com.zenrivio.mdm.connmgr;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IMdmConnMgr extends IInterface {
    IBinder getService(String serviceName) throws RemoteException;

    String getStatus() throws RemoteException;
}
