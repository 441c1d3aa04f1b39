/*
 * Server side of the EsdkController binder protocol: a subclass implements the nine getters, and
 * onTransact maps each transaction code to one getter and writes the returned binder into the
 * reply. asInterface is the client entry point, giving back the local object in the same process
 * and otherwise an EsdkControllerProxy. Both sides rely on DESCRIPTOR and the code numbering
 * staying identical.
 */
package jp.co.quarorex.android.sppm.mod.galaxy;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class EsdkControllerStub extends Binder implements EsdkController {

    /**
     * Interface token checked by enforceInterface on every numbered call and returned for
     * INTERFACE_TRANSACTION; a request carrying any other token makes enforceInterface throw
     * SecurityException.
     */
    static final String DESCRIPTOR = "jp.co.quarorex.android.sppm.mod.galaxy.IEsdkController";

    /**
     * Registers this object under DESCRIPTOR so queryLocalInterface finds it in the same process,
     * which lets asInterface skip the proxy.
     */
    public EsdkControllerStub() {
        this.attachInterface(this, DESCRIPTOR);
    }

    /**
     * Returns null for a null binder; a local stub is cast and returned as is, and any other
     * binder gets a new EsdkControllerProxy on each call.
     */
    public static EsdkController asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
        return (iInterface == null || !(iInterface instanceof EsdkController)) ?
                new EsdkControllerProxy(iBinder) : (EsdkController)iInterface;
    }

    public static EsdkController getDefault() {
        return EsdkControllerProxy.defaultImpl;
    }

    @Override
    public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2)
            throws RemoteException {
        switch (i) {
            case 1: {
                // The token is checked before the getter runs, so a mismatched request never
                // reaches the implementation.
                parcel.enforceInterface(DESCRIPTOR);
                IBinder binder1 = getRestrictionPolicyBinder();
                // The no-exception header must come before the binder, because the reading side
                // checks for an exception before reading the result; a null binder is written as a
                // null reference.
                parcel2.writeNoException();
                parcel2.writeStrongBinder(binder1);
                return true;
            }
            case 2: {
                parcel.enforceInterface(DESCRIPTOR);
                IBinder binder2 = getApplicationPolicyBinder();
                parcel2.writeNoException();
                parcel2.writeStrongBinder(binder2);
                return true;
            }
            case 3: {
                parcel.enforceInterface(DESCRIPTOR);
                IBinder binder3 = getKioskModeBinder();
                parcel2.writeNoException();
                parcel2.writeStrongBinder(binder3);
                return true;
            }
            case 4: {
                parcel.enforceInterface(DESCRIPTOR);
                IBinder binder4 = getLocationPolicyBinder();
                parcel2.writeNoException();
                parcel2.writeStrongBinder(binder4);
                return true;
            }
            case 5: {
                parcel.enforceInterface(DESCRIPTOR);
                IBinder binder5 = getSecurityPolicyBinder();
                parcel2.writeNoException();
                parcel2.writeStrongBinder(binder5);
                return true;
            }
            case 6: {
                parcel.enforceInterface(DESCRIPTOR);
                IBinder binder6 = getExchangeAccountBinder();
                parcel2.writeNoException();
                parcel2.writeStrongBinder(binder6);
                return true;
            }
            case 7: {
                parcel.enforceInterface(DESCRIPTOR);
                IBinder binder7 = getComponentPolicyBinder();
                parcel2.writeNoException();
                parcel2.writeStrongBinder(binder7);
                return true;
            }
            case 8: {
                parcel.enforceInterface(DESCRIPTOR);
                IBinder binder8 = getAdminPolicyBinder();
                parcel2.writeNoException();
                parcel2.writeStrongBinder(binder8);
                return true;
            }
            case 9: {
                parcel.enforceInterface(DESCRIPTOR);
                IBinder binder9 = getMultiUserPolicyBinder();
                parcel2.writeNoException();
                parcel2.writeStrongBinder(binder9);
                return true;
            }
            // Answers descriptor queries without enforceInterface, since such a request carries no
            // token.
            case INTERFACE_TRANSACTION: {
                parcel2.writeString(DESCRIPTOR);
                return true;
            }
        }
        // Other codes go to Binder.onTransact, which handles the system codes it knows and returns
        // false for the rest.
        return super.onTransact(i, parcel, parcel2, i2);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
