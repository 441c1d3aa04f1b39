/*
 * Client-side proxy for IMdmConnMgr that sends each call as a synchronous binder transaction with
 * the IMdmConnMgr token. It rethrows remote exceptions through readException before reading the
 * result and recycles both parcels in finally.
 */
package com.zenrivio.mdm.connmgr;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class MdmConnMgrProxy implements IMdmConnMgr {
    private IBinder remote;

    MdmConnMgrProxy(IBinder remote) {
        this.remote = remote;
    }

    public String getStatus() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.zenrivio.mdm.connmgr.IMdmConnMgr");
            // Code 1 is the status request; getService uses code 2.
            this.remote.transact(1, data, reply, 0);
            reply.readException();
            String _result = reply.readString();
            return _result;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    public IBinder asBinder() {
        return this.remote;
    }

    public IBinder getService(String serviceName) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.zenrivio.mdm.connmgr.IMdmConnMgr");
            data.writeString(serviceName);
            this.remote.transact(2, data, reply, 0);
            reply.readException();
            // The binder returned is raw and may be null; it can be passed to
            // MdmCmdStub.asInterface, which turns null into null and otherwise yields a typed
            // MdmCmd.
            IBinder _result = reply.readStrongBinder();
            return _result;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
