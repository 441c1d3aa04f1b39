/*
 * Server side of the controller interface: subclasses supply getBinder, and onTransact unpacks
 * incoming calls into it. asInterface gives callers the local object when the binder lives in this
 * process, and otherwise a ControllerProxy that forwards each call.
 */
package jp.co.quarorex.android.sppm.mod.sharp;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ControllerStub extends Binder implements SHsdkController {

    static final int TRANSACTION_getBinder = 1;


    public ControllerStub() {
        // Registers this object under DESCRIPTOR so queryLocalInterface finds it and asInterface
        // skips the proxy.
        this.attachInterface(this, DESCRIPTOR);
    }


    public static SHsdkController asInterface(IBinder binder) {
        IInterface iInterface;

        if (binder == null) return null;
        iInterface = binder.queryLocalInterface(DESCRIPTOR);
        if (iInterface != null && iInterface instanceof SHsdkController)
            return (SHsdkController) iInterface;

        return new ControllerProxy(binder);
    }


    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int pFlgs) throws RemoteException {
        IBinder retBinder;

        switch (code) {
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;
            case TRANSACTION_getBinder:
                // Rejects a request whose interface token differs from DESCRIPTOR before getBinder
                // runs.
                data.enforceInterface(DESCRIPTOR);
                retBinder = this.getBinder();
                // The no-exception marker goes before the binder because the proxy reads them in
                // that order.
                reply.writeNoException();
                reply.writeStrongBinder(retBinder);
                return true;
            default:
                return super.onTransact(code, data, reply, pFlgs);
        }
    }


    public static SHsdkController getDefaultImpl() {
        return ControllerProxy.defaultImpl;
    }


    @Override
    public IBinder asBinder() {
        return this;
    }
}
