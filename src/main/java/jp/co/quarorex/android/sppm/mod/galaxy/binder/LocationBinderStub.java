/*
 * Service-side dispatcher for the location interface: a subclass supplies the seven methods, and
 * onTransact maps codes 1 to 7 onto them, reading the arguments and writing a presence flag plus
 * the result into the reply. asInterface returns the local object for in-process callers and a
 * LocationBinderProxy otherwise. Every handled case breaks out of the switch to return true, while
 * unknown codes go to Binder.
 */
package jp.co.quarorex.android.sppm.mod.galaxy.binder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import jp.co.quarorex.android.sppm.mod.galaxy.result.BooleanResult;
import jp.co.quarorex.android.sppm.mod.galaxy.result.StringListResult;

public abstract class LocationBinderStub extends Binder implements LocationBinder {

    public LocationBinderStub() {
        // Registering under the descriptor is what lets queryLocalInterface find this object in
        // asInterface.
        attachInterface(this, "jp.co.quarorex.android.sppm.mod.galaxy.binder.ILocationBinder");
    }

    public static LocationBinder asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }

        IInterface queryLocalInterface = iBinder.queryLocalInterface("jp.co.quarorex.android.sppm.mod.galaxy.binder.ILocationBinder");
        // A local object that is not a LocationBinder is wrapped in a proxy like any remote binder
        // instead of being cast.
        return (queryLocalInterface == null || !(queryLocalInterface instanceof LocationBinder)) ? new LocationBinderProxy(iBinder) : (LocationBinder) queryLocalInterface;
    }

    public static LocationBinder getDefaultImpl() {
        // Reads the static field on LocationBinderProxy, so the stub and the proxy share one
        // default-implementation slot.
        return LocationBinderProxy.defaultImpl;
    }

    @Override
    public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        BooleanResult booleanResult = null;
        StringListResult stringListResult = null;
        switch (i) {
            case 1:
                parcel.enforceInterface("jp.co.quarorex.android.sppm.mod.galaxy.binder.ILocationBinder");
                stringListResult = getLocations();
                parcel2.writeNoException();
                if (stringListResult != null) {
                    parcel2.writeInt(1);
                    // Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, the same flag the kiosk
                    // stub names explicitly.
                    stringListResult.writeToParcel(parcel2, 1);
                    break;
                } else {
                    parcel2.writeInt(0);
                    break;
                }
            case 2:
                parcel.enforceInterface("jp.co.quarorex.android.sppm.mod.galaxy.binder.ILocationBinder");
                // The string is read only after enforceInterface because the token sits first in
                // the request; a null string is passed on as null.
                booleanResult = requestLocation(parcel.readString());
                parcel2.writeNoException();
                if (booleanResult != null) {
                    parcel2.writeInt(1);
                    booleanResult.writeToParcel(parcel2, 1);
                    break;
                } else {
                    parcel2.writeInt(0);
                    break;
                }
            case 3:
                parcel.enforceInterface("jp.co.quarorex.android.sppm.mod.galaxy.binder.ILocationBinder");
                booleanResult = isTracking();
                parcel2.writeNoException();
                if (booleanResult != null) {
                    parcel2.writeInt(1);
                    booleanResult.writeToParcel(parcel2, 1);
                    break;
                } else {
                    parcel2.writeInt(0);
                    break;
                }
            case 4:
                parcel.enforceInterface("jp.co.quarorex.android.sppm.mod.galaxy.binder.ILocationBinder");
                booleanResult = isAvailable();
                parcel2.writeNoException();
                if (booleanResult != null) {
                    parcel2.writeInt(1);
                    booleanResult.writeToParcel(parcel2, 1);
                    break;
                } else {
                    parcel2.writeInt(0);
                    break;
                }
            case 5:
                parcel.enforceInterface("jp.co.quarorex.android.sppm.mod.galaxy.binder.ILocationBinder");
                // Any nonzero int becomes true, so 1 and 5 both turn tracking on and only 0 turns
                // it off.
                booleanResult = setTracking(0 != parcel.readInt() ? true : false);
                parcel2.writeNoException();
                if (booleanResult != null) {
                    parcel2.writeInt(1);
                    booleanResult.writeToParcel(parcel2, 1);
                    break;
                } else {
                    parcel2.writeInt(0);
                    break;
                }
            case 6:
                parcel.enforceInterface("jp.co.quarorex.android.sppm.mod.galaxy.binder.ILocationBinder");
                // Java evaluates arguments left to right, so the string is read before the int,
                // which matches the proxy's write order.
                booleanResult = setProviderEnabled(parcel.readString(), 0 != parcel.readInt() ? true : false);
                parcel2.writeNoException();
                if (booleanResult != null) {
                    parcel2.writeInt(1);
                    booleanResult.writeToParcel(parcel2, 1);
                    break;
                } else {
                    parcel2.writeInt(0);
                    break;
                }
            case 7:
                parcel.enforceInterface("jp.co.quarorex.android.sppm.mod.galaxy.binder.ILocationBinder");
                booleanResult = setGpsEnabled(0 != parcel.readInt() ? true : false);
                parcel2.writeNoException();
                if (booleanResult != null) {
                    parcel2.writeInt(1);
                    booleanResult.writeToParcel(parcel2, 1);
                    break;
                } else {
                    parcel2.writeInt(0);
                    break;
                }
            // Answers the framework's descriptor query with the same string used by
            // enforceInterface and attachInterface.
            case INTERFACE_TRANSACTION:
                parcel2.writeString("jp.co.quarorex.android.sppm.mod.galaxy.binder.ILocationBinder");
                break;
            default:
                // Unknown codes return whatever Binder's default handling returns, which is false
                // for codes it does not know, and false is the signal the proxy uses to fall back
                // to a default implementation.
                return super.onTransact(i, parcel, parcel2, i2);
        }
        // Only a handled case reaches this return, so the caller's transact sees true and goes on
        // to read the reply.
        return true;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

}
