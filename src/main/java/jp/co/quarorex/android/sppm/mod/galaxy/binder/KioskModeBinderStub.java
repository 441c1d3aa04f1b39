/*
 * Receives incoming Binder transactions for the kiosk-mode interface and turns each numbered code
 * into a call on the abstract KioskModeBinder methods that a subclass implements. Callers get a
 * KioskModeBinder through asInterface, which returns the local object when it lives in the same
 * process and otherwise wraps the IBinder in a KioskModeBinderProxy. Every transaction keeps one
 * order: check the interface token, read the arguments in the order they were written, call the
 * method, write the no-exception header, then write a 1 or 0 presence flag followed by the result
 * when there is one.
 */
package jp.co.quarorex.android.sppm.mod.galaxy.binder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import jp.co.quarorex.android.sppm.mod.galaxy.result.BooleanResult;
import jp.co.quarorex.android.sppm.mod.galaxy.result.ExceptionResult;
import jp.co.quarorex.android.sppm.mod.galaxy.result.IntArrayResult;
import jp.co.quarorex.android.sppm.mod.galaxy.result.StringResult;

public abstract class KioskModeBinderStub extends Binder implements KioskModeBinder {

    public KioskModeBinderStub() {
        // Registering this object under the descriptor is what makes queryLocalInterface on the
        // same binder return it, which lets asInterface skip the proxy for in-process callers.
        attachInterface(this, "jp.co.quarorex.android.sppm.mod.galaxy.binder.IKioskModeBinder");
    }

    /**
     * Cast an IBinder object into a KioskModeBinder interface,
     * generating a proxy if needed.
     */
    public static KioskModeBinder asInterface(IBinder obj) {
        // A null binder yields null rather than a proxy, so callers must null-check the returned
        // interface before using it.
        if (obj == null) {
            return null;
        }
        // queryLocalInterface returns non-null only when the binder is a local object that was
        // attached under this exact descriptor, as the constructor does.
        IInterface iin = obj.queryLocalInterface("jp.co.quarorex.android.sppm.mod.galaxy.binder.IKioskModeBinder");
        // The instanceof check means a local object registered under this descriptor that does not
        // implement KioskModeBinder falls through to the proxy path instead of causing a
        // ClassCastException.
        if (iin != null && iin instanceof KioskModeBinder) {
            return (KioskModeBinder) iin;
        }
        // Remote binders, and any local object that fails the check above, are wrapped so that
        // each method call is marshalled into a transact call.
        return new KioskModeBinderProxy(obj);
    }

    /**
     * Retrieve the default implementation for this interface, if set
     */
    public static KioskModeBinder getDefaultImpl() {
        // Reads the static defaultImpl field of KioskModeBinderProxy rather than a field of this
        // class, so whatever is stored there is what this returns, including null.
        return KioskModeBinderProxy.defaultImpl;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // The transaction codes are positional: 1 is filterIntArray, 2, 3 and 8 to 10 are the flag
        // setters, 4 is getLastError, 5 is verifyPackage, 6 and 7 are the state getters, 11 is
        // selectUser, 12 is resetState, 13 is checkActive, 14 and 15 are start and stop, 16 and 17
        // are the status queries, and 18 is enableKiosk. Renumbering a case without changing the
        // sending side breaks every caller that still uses the old number.
        switch (code) {
            case 1: {
                // enforceInterface reads the token the caller wrote first and throws
                // SecurityException if it differs from this descriptor, which also leaves the
                // parcel positioned at the first argument.
                data.enforceInterface("jp.co.quarorex.android.sppm.mod.galaxy.binder.IKioskModeBinder");
                int[] _arg0;
                // createIntArray reads a length followed by that many ints; a negative length,
                // which is how a null array is written, yields null, so filterIntArray must cope
                // with a null states array.
                _arg0 = (data.createIntArray());
                boolean _arg1;
                // Booleans travel as ints and any nonzero value counts as true: a caller writing 1
                // or even 2 gets true, and only 0 gives false. This int is read after the array
                // because reads must follow write order.
                _arg1 = (0 != data.readInt());
                IntArrayResult _result = this.filterIntArray(_arg0, _arg1);
                // writeNoException puts the success header first, and the reading side calls
                // readException before anything else, so the result would be misread without it.
                reply.writeNoException();
                // The 1 or 0 flag lets the receiver tell a null result from a present one: a null
                // IntArrayResult produces just the header and 0, while a non-null one produces the
                // header, 1, then its own fields.
                if ((_result != null)) {
                    reply.writeInt(1);
                    // PARCELABLE_WRITE_RETURN_VALUE marks the object as a function's return value,
                    // which a parcelable may use to release resources once it has been written.
                    _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
            case 2: {
                data.enforceInterface("jp.co.quarorex.android.sppm.mod.galaxy.binder.IKioskModeBinder");
                boolean _arg0;
                _arg0 = (0 != data.readInt());
                BooleanResult _result = this.setEnabledFlag(_arg0);
                reply.writeNoException();
                if ((_result != null)) {
                    reply.writeInt(1);
                    _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
            case 3: {
                data.enforceInterface("jp.co.quarorex.android.sppm.mod.galaxy.binder.IKioskModeBinder");
                boolean _arg0;
                _arg0 = (0 != data.readInt());
                BooleanResult _result = this.setLockFlag(_arg0);
                reply.writeNoException();
                if ((_result != null)) {
                    reply.writeInt(1);
                    _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
            case 4: {
                data.enforceInterface("jp.co.quarorex.android.sppm.mod.galaxy.binder.IKioskModeBinder");
                ExceptionResult _result = this.getLastError();
                reply.writeNoException();
                if ((_result != null)) {
                    reply.writeInt(1);
                    _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
            case 5: {
                data.enforceInterface("jp.co.quarorex.android.sppm.mod.galaxy.binder.IKioskModeBinder");
                String _arg0;
                // readString yields null if the caller wrote a null string, and that null is
                // passed straight to verifyPackage.
                _arg0 = data.readString();
                ExceptionResult _result = this.verifyPackage(_arg0);
                reply.writeNoException();
                if ((_result != null)) {
                    reply.writeInt(1);
                    _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
            case 6: {
                data.enforceInterface("jp.co.quarorex.android.sppm.mod.galaxy.binder.IKioskModeBinder");
                IntArrayResult _result = this.getIntArrayState();
                reply.writeNoException();
                if ((_result != null)) {
                    reply.writeInt(1);
                    _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
            case 7: {
                data.enforceInterface("jp.co.quarorex.android.sppm.mod.galaxy.binder.IKioskModeBinder");
                StringResult _result = this.getStringState();
                reply.writeNoException();
                if ((_result != null)) {
                    reply.writeInt(1);
                    _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
            case 8: {
                data.enforceInterface("jp.co.quarorex.android.sppm.mod.galaxy.binder.IKioskModeBinder");
                boolean _arg0;
                _arg0 = (0 != data.readInt());
                BooleanResult _result = this.setScreenFlag(_arg0);
                reply.writeNoException();
                if ((_result != null)) {
                    reply.writeInt(1);
                    _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
            case 9: {
                data.enforceInterface("jp.co.quarorex.android.sppm.mod.galaxy.binder.IKioskModeBinder");
                boolean _arg0;
                _arg0 = (0 != data.readInt());
                BooleanResult _result = this.setTaskFlag(_arg0);
                reply.writeNoException();
                if ((_result != null)) {
                    reply.writeInt(1);
                    _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
            case 10: {
                data.enforceInterface("jp.co.quarorex.android.sppm.mod.galaxy.binder.IKioskModeBinder");
                boolean _arg0;
                _arg0 = (0 != data.readInt());
                BooleanResult _result = this.setWifiFlag(_arg0);
                reply.writeNoException();
                if ((_result != null)) {
                    reply.writeInt(1);
                    _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
            case 11: {
                data.enforceInterface("jp.co.quarorex.android.sppm.mod.galaxy.binder.IKioskModeBinder");
                int _arg0;
                // The user id is passed through as a raw int with no range check here, so negative
                // or unknown ids reach selectUser unchanged.
                _arg0 = data.readInt();
                BooleanResult _result = this.selectUser(_arg0);
                reply.writeNoException();
                if ((_result != null)) {
                    reply.writeInt(1);
                    _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
            case 12: {
                data.enforceInterface("jp.co.quarorex.android.sppm.mod.galaxy.binder.IKioskModeBinder");
                BooleanResult _result = this.resetState();
                reply.writeNoException();
                if ((_result != null)) {
                    reply.writeInt(1);
                    _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
            case 13: {
                data.enforceInterface("jp.co.quarorex.android.sppm.mod.galaxy.binder.IKioskModeBinder");
                BooleanResult _result = this.checkActive();
                reply.writeNoException();
                if ((_result != null)) {
                    reply.writeInt(1);
                    _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
            case 14: {
                data.enforceInterface("jp.co.quarorex.android.sppm.mod.galaxy.binder.IKioskModeBinder");
                BooleanResult _result = this.startKioskMode();
                reply.writeNoException();
                if ((_result != null)) {
                    reply.writeInt(1);
                    _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
            case 15: {
                data.enforceInterface("jp.co.quarorex.android.sppm.mod.galaxy.binder.IKioskModeBinder");
                BooleanResult _result = this.stopKioskMode();
                reply.writeNoException();
                if ((_result != null)) {
                    reply.writeInt(1);
                    _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
            case 16: {
                data.enforceInterface("jp.co.quarorex.android.sppm.mod.galaxy.binder.IKioskModeBinder");
                BooleanResult _result = this.isEnabled();
                reply.writeNoException();
                if ((_result != null)) {
                    reply.writeInt(1);
                    _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
            case 17: {
                data.enforceInterface("jp.co.quarorex.android.sppm.mod.galaxy.binder.IKioskModeBinder");
                BooleanResult _result = this.isLocked();
                reply.writeNoException();
                if ((_result != null)) {
                    reply.writeInt(1);
                    _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
            case 18: {
                data.enforceInterface("jp.co.quarorex.android.sppm.mod.galaxy.binder.IKioskModeBinder");
                BooleanResult _result = this.enableKiosk();
                reply.writeNoException();
                if ((_result != null)) {
                    reply.writeInt(1);
                    _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
            // INTERFACE_TRANSACTION is the framework's descriptor query, and answering with the
            // descriptor string lets a remote handle report which interface it serves.
            case INTERFACE_TRANSACTION: {
                reply.writeString("jp.co.quarorex.android.sppm.mod.galaxy.binder.IKioskModeBinder");
                return true;
            }
        }
        // Any code outside 1 to 18 goes to Binder's own handling, which covers the framework's
        // built-in codes and returns false for unknown ones.
        return super.onTransact(code, data, reply, flags);
    }

    @Override
    public IBinder asBinder() {
        // The stub is itself the Binder, so it returns this rather than wrapping anything.
        return this;
    }

}
