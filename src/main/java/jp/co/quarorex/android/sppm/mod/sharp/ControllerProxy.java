/*
 * Client side of the controller binder interface: getBinder is sent as transaction 1 to a remote
 * controller, and the binder it returns is read back.
 */
package jp.co.quarorex.android.sppm.mod.sharp;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class ControllerProxy implements SHsdkController {

    /**
     * Fallback that ControllerStub.getDefaultImpl returns; it answers only when the remote side
     * reports the transaction as unhandled.
     */
    public static SHsdkController defaultImpl;

    //ProxyのBinder
    private IBinder remote;


    ControllerProxy(IBinder binder) {
        remote = binder;
    }


    @Override
    public IBinder asBinder() {

        return remote;
    }


    @Override
    public IBinder getBinder() throws RemoteException {

        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        IBinder binder;

        try {

            data.writeInterfaceToken(DESCRIPTOR);
            if (!remote.transact(ControllerStub.TRANSACTION_getBinder, data, reply, 0) && ControllerStub.getDefaultImpl() != null) {
                binder = ControllerStub.getDefaultImpl().getBinder();
                return binder;
            }

            // Rethrows any exception the stub wrote ahead of the binder, so this read order must
            // match ControllerStub.onTransact.
            reply.readException();
            binder = reply.readStrongBinder();

            return binder;

        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
