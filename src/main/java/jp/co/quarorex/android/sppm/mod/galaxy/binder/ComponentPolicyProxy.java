/*
 * Client side of ComponentPolicy. activateAdmin writes its ComponentName into a Parcel, sends it
 * through the wrapped IBinder and reads the reply back into an ExceptionResult. The outgoing
 * parcel starts with an interface token equal to the descriptor that
 * ComponentPolicyStub.asInterface queries. A static defaultImpl shared with the stub is the
 * fallback when the transaction is not handled.
 */
package jp.co.quarorex.android.sppm.mod.galaxy.binder;

import android.content.ComponentName;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import jp.co.quarorex.android.sppm.mod.galaxy.result.ExceptionResult;

class ComponentPolicyProxy implements ComponentPolicy {
    private IBinder binder;
    /**
     * Fallback read through ComponentPolicyStub.getDefaultImpl. Being public and static, one value
     * is shared by every proxy, and it stays null until assigned.
     */
    public static ComponentPolicy defaultImpl;

    ComponentPolicyProxy(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public IBinder asBinder() {
        return binder;
    }

    @Override
    public ExceptionResult activateAdmin(ComponentName componentName) throws RemoteException {
        final var data = Parcel.obtain();
        final var reply = Parcel.obtain();

        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IDevicePolicyManager");
            // A leading int flag of 1 or 0 tells the receiver whether a parcelled ComponentName
            // follows, which is how a null argument is sent.
            if (componentName != null) {
                data.writeInt(1);
                componentName.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            // Synchronous call (flags 0) under transaction code 25. transact returns false when
            // the call is not handled on the binder's side.
            boolean success = binder.transact(
                    25,
                    data,
                    reply,
                    0
            );
            // The default implementation is used only when the transaction was not handled and a
            // fallback is set. Otherwise the reply is read, even after a false return.
            if (!success && ComponentPolicyStub.getDefaultImpl() != null) {
                return ComponentPolicyStub.getDefaultImpl().activateAdmin(componentName);
            } else {
                // Rethrows any exception written into the reply before any result data is read.
                reply.readException();
                // A nonzero int means a parcelled ExceptionResult follows in the reply. Zero
                // yields null.
                return (reply.readInt() != 0) ? ExceptionResult.CREATOR.createFromParcel(reply): null;

            }

        } finally {
            // Recycling in finally returns both parcels on every path, including the early return
            // through the default implementation and a thrown RemoteException.
            reply.recycle();
            data.recycle();
        }
    }


}
