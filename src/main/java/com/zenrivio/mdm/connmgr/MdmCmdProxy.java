/*
 * Client-side proxy that turns each MdmCmd call into one synchronous binder transaction on the
 * wrapped IBinder. Every method obtains a request parcel and a reply parcel, writes the IMdmCmd
 * interface token and then its arguments, and sends a fixed transaction code. It then calls
 * readException so that a remote failure is rethrown before any result is read, and it recycles
 * both parcels in finally. The codes and the argument order must match the remote service's
 * dispatch exactly.
 */
package com.zenrivio.mdm.connmgr;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

class MdmCmdProxy implements MdmCmd {
    /**
     * Binder of the remote service, which asBinder also returns.
     */
    private IBinder remote;

    MdmCmdProxy(IBinder remote) {
        this.remote = remote;
    }

    public void registerEventListener(MdmEventListener listener) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.zenrivio.mdm.connmgr.IMdmCmd");
            // A null listener is sent as a null binder instead of failing locally; otherwise only
            // its binder is sent across.
            data.writeStrongBinder(listener != null ? listener.asBinder() : null);
            // Code 27 registers, and unregisterEventListener sends the same payload with code 26,
            // so swapping the two codes would silently invert the operation.
            this.remote.transact(27, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    public List queryLogs(String type, String since, String until) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.zenrivio.mdm.connmgr.IMdmCmd");
            data.writeString(type);
            data.writeString(since);
            data.writeString(until);
            // Arguments go in the order type, since, until, and any of them may be null because
            // writeString accepts null.
            this.remote.transact(19, data, reply, 0);
            reply.readException();
            // The reply holds a typed list decoded element by element with IPCSecurityLog.CREATOR;
            // createTypedArrayList returns null if the service wrote a null list.
            List<IPCSecurityLog> result = reply.createTypedArrayList(IPCSecurityLog.CREATOR);
            return result;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    public void unregisterEventListener(MdmEventListener listener) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.zenrivio.mdm.connmgr.IMdmCmd");
            data.writeStrongBinder(listener != null ? listener.asBinder() : null);
            this.remote.transact(26, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    public IBinder asBinder() {
        return this.remote;
    }

    public String getVersion() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.zenrivio.mdm.connmgr.IMdmCmd");
            this.remote.transact(11, data, reply, 0);
            reply.readException();
            // The version may be null if the service wrote a null string.
            String _result = reply.readString();
            return _result;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    public boolean isRunning() throws RemoteException {
        boolean running = false;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.zenrivio.mdm.connmgr.IMdmCmd");
            this.remote.transact(21, data, reply, 0);
            reply.readException();
            // Any nonzero int means running, so a reply of 1 returns true and a reply of 0 leaves
            // the default false.
            if (reply.readInt() != 0) {
                running = true;
            }
            return running;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * The lifecycle codes are start 1, shutdown 2 and stop 4; none of them returns data, but
     * readException still surfaces remote errors.
     */
    public void stop() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.zenrivio.mdm.connmgr.IMdmCmd");
            this.remote.transact(4, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    public void shutdown() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.zenrivio.mdm.connmgr.IMdmCmd");
            this.remote.transact(2, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    public void start() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.zenrivio.mdm.connmgr.IMdmCmd");
            this.remote.transact(1, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
