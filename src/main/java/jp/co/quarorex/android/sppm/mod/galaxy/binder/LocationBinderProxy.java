/*
 * Client-side half of the location interface: each method packs the interface token and its
 * arguments into a request parcel, sends them under the transaction code the stub expects, and
 * unpacks the reply into a result wrapper. When transact reports that the code was not handled and
 * a default implementation is set, the call is handed to that implementation instead of reading
 * the reply. Both parcels come from Parcel.obtain and are recycled in a finally block, so they go
 * back to the pool whether the call returns, throws or delegates.
 */
package jp.co.quarorex.android.sppm.mod.galaxy.binder;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import jp.co.quarorex.android.sppm.mod.galaxy.result.BooleanResult;
import jp.co.quarorex.android.sppm.mod.galaxy.result.StringListResult;

class LocationBinderProxy implements LocationBinder {

    /**
     * This is the remote handle that every call goes through, and asBinder hands it back so the
     * proxy can be passed on as the underlying binder.
     */
    private IBinder remote;
    /**
     * The field is public, static and shared by every proxy instance;
     * LocationBinderStub.getDefaultImpl reads it, and while it is null an unhandled transaction
     * still goes on to read the reply parcel.
     */
    public static LocationBinder defaultImpl;

    LocationBinderProxy(IBinder iBinder) {
        this.remote = iBinder;
    }

    @Override
    public StringListResult getLocations() throws RemoteException {
        // obtain carries the outgoing request and obtain2 receives the reply; both are released in
        // the finally block.
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        StringListResult stringListResult;
        try {
            boolean z;
            obtain.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.ILocationBinder");
            // Flag 0 makes this a blocking two-way call, so obtain2 is filled before transact
            // returns; code 1 must match the getLocations case in LocationBinderStub.
            z = this.remote.transact(1 , obtain , obtain2 , 0);
            // A false return means the receiving side did not handle code 1. Only then, and only
            // if a default implementation is set, is the call redirected, and the finally block
            // still recycles both parcels.
            if (!z && LocationBinderStub.getDefaultImpl() != null) {
                return LocationBinderStub.getDefaultImpl().getLocations();
            }
            // readException rethrows any exception the stub reported in the reply header, so a
            // remote failure surfaces here before the result is read.
            obtain2.readException();
            // The stub writes 1 before a present result and 0 for null; a reply holding only the
            // header and 0 yields null without touching CREATOR.
            if (obtain2.readInt() != 0) {
                stringListResult = (StringListResult) StringListResult.CREATOR.createFromParcel(obtain2);
            } else {
                stringListResult = null;
            }
        } finally {
            obtain2.recycle();
            obtain.recycle();
        }
        // Returning after the recycle is fine, because the result was fully built from the parcel
        // before the finally block ran.
        return stringListResult;
    }

    @Override
    public BooleanResult isAvailable() throws RemoteException {
        BooleanResult booleanResult;
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        try {
            boolean z;
            obtain.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.ILocationBinder");
            z = this.remote.transact(4, obtain, obtain2, 0);
            // This is the same decision as in getLocations, written the other way round: the reply
            // is read if the transaction was handled or no default exists, and otherwise the call
            // is delegated.
            if (z || LocationBinderStub.getDefaultImpl() == null) {
                obtain2.readException();
                if (obtain2.readInt() != 0) {
                    booleanResult = (BooleanResult) BooleanResult.CREATOR.createFromParcel(obtain2);
                } else {
                    booleanResult = null;
                }
                return booleanResult;
            }
            booleanResult = LocationBinderStub.getDefaultImpl().isAvailable();
            return booleanResult;

        } finally {
            obtain2.recycle();
            obtain.recycle();
        }

    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }

    @Override
    public BooleanResult setTracking(boolean z) throws RemoteException {
        BooleanResult booleanResult;
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        try {
            boolean z2;
            obtain.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.ILocationBinder");
            // The boolean goes out as 1 or 0, which matches the stub's nonzero check.
            obtain.writeInt((z) ? 1 : 0);
            z2 = this.remote.transact(5, obtain, obtain2, 0);
            if (z2 || LocationBinderStub.getDefaultImpl() == null) {
                obtain2.readException();
                if (obtain2.readInt() != 0) {
                    booleanResult = (BooleanResult) BooleanResult.CREATOR.createFromParcel(obtain2);
                } else {
                    booleanResult = null;
                }
                return booleanResult;
            }
            booleanResult = LocationBinderStub.getDefaultImpl().setTracking(z);
            return booleanResult;

        } finally {
            obtain2.recycle();
            obtain.recycle();
        }
    }

    @Override
    public BooleanResult isTracking() throws RemoteException {
        BooleanResult booleanResult;
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        try {
            boolean z;
            obtain.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.ILocationBinder");
            z = this.remote.transact(3, obtain, obtain2, 0);
            if (z || LocationBinderStub.getDefaultImpl() == null) {
                obtain2.readException();
                if (obtain2.readInt() != 0) {
                    booleanResult = (BooleanResult) BooleanResult.CREATOR.createFromParcel(obtain2);
                } else {
                    booleanResult = null;
                }
                return booleanResult;
            }
            booleanResult = LocationBinderStub.getDefaultImpl().isTracking();
            return booleanResult;

        } finally {
            obtain2.recycle();
            obtain.recycle();
        }

    }

    @Override
    public BooleanResult requestLocation(String str) throws RemoteException {
        BooleanResult booleanResult;
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        try {
            boolean z;
            obtain.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.ILocationBinder");
            // A null provider is written as a null string and reaches the stub as null.
            obtain.writeString(str);
            z = this.remote.transact(2, obtain, obtain2, 0);
            if (z || LocationBinderStub.getDefaultImpl() == null) {
                obtain2.readException();
                if (obtain2.readInt() != 0) {
                    booleanResult = (BooleanResult) BooleanResult.CREATOR.createFromParcel(obtain2);
                } else {
                    booleanResult = null;
                }
                return booleanResult;
            }
            booleanResult = LocationBinderStub.getDefaultImpl().requestLocation(str);
            return booleanResult;


        } finally {
            obtain2.recycle();
            obtain.recycle();
        }

    }

    @Override
    public BooleanResult setProviderEnabled(String str, boolean z) throws RemoteException {
        BooleanResult booleanResult;
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        try {
            boolean z2;
            obtain.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.ILocationBinder");
            obtain.writeString(str);
            // The order matters, string then int, because the stub's case 6 reads them in that
            // order.
            obtain.writeInt((z) ? 1 : 0);
            z2 = this.remote.transact(6, obtain, obtain2, 0);
            if (z2 || LocationBinderStub.getDefaultImpl() == null) {
                obtain2.readException();
                if (obtain2.readInt() != 0) {
                    booleanResult = (BooleanResult) BooleanResult.CREATOR.createFromParcel(obtain2);
                } else {
                    booleanResult = null;
                }
                return booleanResult;
            }
            booleanResult = LocationBinderStub.getDefaultImpl().setProviderEnabled(str, z);

            return booleanResult;
        } finally {
            obtain2.recycle();
            obtain.recycle();
        }

    }

    @Override
    public BooleanResult setGpsEnabled(boolean z) throws RemoteException {
        BooleanResult booleanResult;
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        try {
            boolean z2;
            obtain.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.ILocationBinder");
            obtain.writeInt((z) ? 1 : 0);
            // Code 7 must stay in step with the setGpsEnabled case in LocationBinderStub.
            z2 = this.remote.transact(7, obtain, obtain2, 0);
            if (z2 || LocationBinderStub.getDefaultImpl() == null) {
                obtain2.readException();
                if (obtain2.readInt() != 0) {
                    booleanResult = (BooleanResult) BooleanResult.CREATOR.createFromParcel(obtain2);
                } else {
                    booleanResult = null;
                }
                return booleanResult;
            }
            booleanResult = LocationBinderStub.getDefaultImpl().setGpsEnabled(z);
            return booleanResult;

        } finally {
            obtain2.recycle();
            obtain.recycle();
        }

    }

}
