/*
 * Declares the remote command interface: start, stop and shutdown calls, version and running
 * queries, a log query that returns a list, and registration of event listeners.
 */
package com.zenrivio.mdm.connmgr;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface MdmCmd extends IInterface {
    String getVersion() throws RemoteException;

    boolean isRunning() throws RemoteException;

    /**
     * When the call goes through MdmCmdProxy, the list elements are IPCSecurityLog records.
     */
    List queryLogs(String type, String since, String until) throws RemoteException;

    void registerEventListener(MdmEventListener mdmEventListener) throws RemoteException;

    void shutdown() throws RemoteException;

    void start() throws RemoteException;

    void stop() throws RemoteException;

    void unregisterEventListener(MdmEventListener mdmEventListener) throws RemoteException;
}
