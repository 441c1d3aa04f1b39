/*
 * Client-side marshalling for the multi-user interface: each call writes the IMultiUserManager
 * token and any argument, sends a blocking transaction, and decodes a nullable BooleanResult from
 * the reply. As in the location proxy, an unhandled transaction is redirected to
 * MultiUserManagerStub.getDefaultImpl when one is set, and both parcels are recycled in finally on
 * every path.
 */
package jp.co.quarorex.android.sppm.mod.galaxy.binder;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import jp.co.quarorex.android.sppm.mod.galaxy.result.BooleanResult;

class MultiUserManagerProxy implements IMultiUserManager {

    /**
     * The field is public and static, so one value serves every proxy; the fallback paths below
     * consult MultiUserManagerStub.getDefaultImpl, not this field directly.
     */
    public static IMultiUserManager defaultImpl;
    private IBinder remote;

    MultiUserManagerProxy(IBinder iBinder) {
        this.remote = iBinder;
    }

    @Override
    public BooleanResult isMultiUserEnabled() throws RemoteException {
        BooleanResult booleanResult = null;
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        try {
            boolean z;
            obtain.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IMultiUserManager");
            // The codes are 2 for isMultiUserEnabled, 1 for setMultiUserEnabled and 3 for
            // getMultiUserStatus, and the receiving side must use the same numbering.
            z = this.remote.transact(2, obtain, obtain2, 0);
            if (z || MultiUserManagerStub.getDefaultImpl() == null) {
                obtain2.readException();
                if (obtain2.readInt() != 0) {
                    booleanResult = (BooleanResult) BooleanResult.CREATOR.createFromParcel(obtain2);
                } else {
                    booleanResult = null;
                }
                return booleanResult;
            }
            // The delegated result is stored rather than returned here, then returned once the
            // finally block has recycled both parcels.
            booleanResult = MultiUserManagerStub.getDefaultImpl().isMultiUserEnabled();
        } finally {
            obtain2.recycle();
            obtain.recycle();
        }
        return booleanResult;
    }

    @Override
    public BooleanResult setMultiUserEnabled(boolean enabled) throws RemoteException {
        BooleanResult booleanResult;
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        try {
            boolean z;

            obtain.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IMultiUserManager");
            // enabled goes out as 1 or 0, right after the token.
            obtain.writeInt((enabled) ? 1 : 0);
            z = this.remote.transact(1, obtain, obtain2, 0);
            if (z || MultiUserManagerStub.getDefaultImpl() == null) {
                obtain2.readException();
                if (obtain2.readInt() != 0) {
                    booleanResult = (BooleanResult) BooleanResult.CREATOR.createFromParcel(obtain2);
                } else {
                    booleanResult = null;
                }
                return booleanResult;
            }
            booleanResult = MultiUserManagerStub.getDefaultImpl().setMultiUserEnabled(enabled);
        } finally {
            obtain2.recycle();
            obtain.recycle();
        }
        return booleanResult;
    }

    @Override
    public IBinder asBinder() {
        // Returns the wrapped handle, not this proxy, so passing it on hands over the real remote
        // binder.
        return this.remote;
    }

    @Override
    public BooleanResult getMultiUserStatus() throws RemoteException {
        BooleanResult booleanResult = null;
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        try {
            boolean z;
            obtain.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IMultiUserManager");
            // This uses the same handled-or-no-default test as above: the reply is read unless the
            // call was unhandled and a default implementation exists.
            z = this.remote.transact(3, obtain, obtain2, 0);
            if (z || MultiUserManagerStub.getDefaultImpl() == null) {
                obtain2.readException();
                if (obtain2.readInt() != 0) {
                    booleanResult = (BooleanResult) BooleanResult.CREATOR.createFromParcel(obtain2);
                } else {
                    booleanResult = null;
                }
                return booleanResult;
            }
            booleanResult = MultiUserManagerStub.getDefaultImpl().getMultiUserStatus();
        } finally {
            obtain2.recycle();
            obtain.recycle();
        }
        return booleanResult;
    }
}
