/*
 * Server-side base for ISecurityBinder: a subclass implements the nine operations, and onTransact
 * maps each transaction code to one call. It reads arguments in the order SecurityBinderProxy
 * wrote them and writes the result back. asInterface gives a same-process caller the stub object
 * itself and gives other callers a SecurityBinderProxy around the binder. Each method reply is
 * writeNoException, then an int of 1 followed by the parcelled result, or 0 when the method
 * returned null.
 */
package jp.co.quarorex.android.sppm.mod.galaxy.binder;

import android.content.ComponentName;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import jp.co.quarorex.android.sppm.mod.galaxy.result.BooleanResult;
import jp.co.quarorex.android.sppm.mod.galaxy.result.ExceptionResult;

/**
 * 端末セキュリティ制約の AIDL 実装
 */
public abstract class SecurityBinderStub extends Binder implements ISecurityBinder {

    public SecurityBinderStub() {
        // Attaching the descriptor is what lets asInterface return this object directly to callers
        // in the same process.
        this.attachInterface(this, "jp.co.quarorex.android.sppm.mod.galaxy.binder.ISecurityBinder");
    }

    public static ISecurityBinder asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        // Only a binder in this process that attached this descriptor yields a local interface.
        // For a remote binder this is null.
        IInterface iInterface = binder.queryLocalInterface("jp.co.quarorex.android.sppm.mod.galaxy.binder.ISecurityBinder");
        if (iInterface == null || !(iInterface instanceof ISecurityBinder)) {
            // A remote binder is wrapped so that each method call becomes a transact on it.
            return new SecurityBinderProxy(binder);
        }
        return (ISecurityBinder) iInterface;
    }

    public static ISecurityBinder getDefaultImpl() {
        // Returns the static fallback kept on SecurityBinderProxy, which the proxy uses when
        // transact returns false.
        return SecurityBinderProxy.defaultImpl;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes: 1 deactivateAdmin, 2 isAdminActive, 3 isDeviceOwner, 4 isAdminRemovable, 5
        // setDeviceOwnerMode, 6 setAdminRemovable, 7 setAdminEnabled, 8 setComponentEnabled, 9
        // checkPermission. Changing one needs the same change in the proxy.
        switch (code) {
            case 1: {
                ComponentName _arg0;
                // The token is checked before any argument is read, since the proxy writes it
                // first. A parcel for another interface is rejected here.
                data.enforceInterface("jp.co.quarorex.android.sppm.mod.galaxy.binder.ISecurityBinder");
                // The proxy writes 1 before a component and a lone 0 for null, so a zero flag
                // yields a null argument with nothing further read.
                if (0 != data.readInt()) {
                    _arg0 = ComponentName.CREATOR.createFromParcel(data);
                } else {
                    _arg0 = null;
                }
                BooleanResult _result = this.deactivateAdmin(_arg0);
                // "No exception" is written before the presence flag, because the proxy calls
                // readException before reading the flag.
                reply.writeNoException();
                if (_result != null) {
                    reply.writeInt(1);
                    // The return-value flag marks the write as a reply, matching how the proxy
                    // unparcels it with CREATOR.
                    _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                }
                else {
                    reply.writeInt(0);
                }
                return true;
            }
            case 2: {
                ComponentName _arg0;
                data.enforceInterface("jp.co.quarorex.android.sppm.mod.galaxy.binder.ISecurityBinder");
                if (0 != data.readInt()) {
                    _arg0 = ComponentName.CREATOR.createFromParcel(data);
                }
                else {
                    _arg0 = null;
                }
                BooleanResult _result = this.isAdminActive(_arg0);
                reply.writeNoException();
                if (_result != null) {
                    reply.writeInt(1);
                    _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                }
                else {
                    reply.writeInt(0);
                }
                return true;
            }
            case 3: {
                data.enforceInterface("jp.co.quarorex.android.sppm.mod.galaxy.binder.ISecurityBinder");
                BooleanResult _result = this.isDeviceOwner();
                reply.writeNoException();
                if (_result != null) {
                    reply.writeInt(1);
                    _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                }
                else {
                    reply.writeInt(0);
                }
                return true;
            }
            case 4: {
                data.enforceInterface("jp.co.quarorex.android.sppm.mod.galaxy.binder.ISecurityBinder");
                BooleanResult _result = this.isAdminRemovable();
                reply.writeNoException();
                if (_result != null) {
                    reply.writeInt(1);
                    _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                }
                else {
                    reply.writeInt(0);
                }
                return true;
            }
            case 5: {
                data.enforceInterface("jp.co.quarorex.android.sppm.mod.galaxy.binder.ISecurityBinder");
                boolean _arg0;
                // Any nonzero int reads as true, so the proxy's 1 becomes true and 0 becomes
                // false.
                _arg0 = (0 != data.readInt());
                ExceptionResult _result = this.setDeviceOwnerMode(_arg0);
                reply.writeNoException();
                if (_result != null) {
                    reply.writeInt(1);
                    _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                }
                else {
                    reply.writeInt(0);
                }
                return true;
            }
            case 6: {
                data.enforceInterface("jp.co.quarorex.android.sppm.mod.galaxy.binder.ISecurityBinder");
                boolean _arg0;
                _arg0 = (0 != data.readInt());
                ExceptionResult _result = this.setAdminRemovable(_arg0);
                reply.writeNoException();
                if (_result != null) {
                    reply.writeInt(1);
                    _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                }
                else {
                    reply.writeInt(0);
                }
                return true;
            }
            case 7: {
                ComponentName _arg0;
                data.enforceInterface("jp.co.quarorex.android.sppm.mod.galaxy.binder.ISecurityBinder");
                // The component is read before the boolean, mirroring the proxy's write order.
                // Swapping them would misread the parcel.
                if (0 != data.readInt()) {
                    _arg0 = ComponentName.CREATOR.createFromParcel(data);
                }
                else {
                    _arg0 = null;
                }
                boolean _arg1;
                // The boolean follows the component block. For (null, true) the stream after the
                // token is 0 then 1.
                _arg1 = (0 != data.readInt());
                ExceptionResult _result = this.setAdminEnabled(_arg0, _arg1);
                reply.writeNoException();
                if (_result != null) {
                    reply.writeInt(1);
                    _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                }
                else {
                    reply.writeInt(0);
                }
                return true;
            }
            // The position of this case in the switch does not matter: code 9 always reaches
            // checkPermission.
            case 9: {
                data.enforceInterface("jp.co.quarorex.android.sppm.mod.galaxy.binder.ISecurityBinder");
                int _arg0;
                // The int is passed through unchanged, with no range check.
                _arg0 = data.readInt();
                BooleanResult _result = this.checkPermission(_arg0);
                reply.writeNoException();
                if (_result != null) {
                    reply.writeInt(1);
                    _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                }
                else {
                    reply.writeInt(0);
                }
                return true;
            }
            // Same layout as code 7, a nullable component then a boolean, but dispatched to
            // setComponentEnabled.
            case 8: {
                ComponentName _arg0;
                data.enforceInterface("jp.co.quarorex.android.sppm.mod.galaxy.binder.ISecurityBinder");
                if (0 != data.readInt()) {
                    _arg0 = ComponentName.CREATOR.createFromParcel(data);
                }
                else {
                    _arg0 = null;
                }
                boolean _arg1;
                _arg1 = (0 != data.readInt());
                ExceptionResult _result = this.setComponentEnabled(_arg0, _arg1);
                reply.writeNoException();
                if (_result != null) {
                    reply.writeInt(1);
                    _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                }
                else {
                    reply.writeInt(0);
                }
                return true;
            }
            case INTERFACE_TRANSACTION: {
                // Replies to the framework's descriptor query with the string used in
                // attachInterface and enforceInterface.
                reply.writeString("jp.co.quarorex.android.sppm.mod.galaxy.binder.ISecurityBinder");
                return true;
            }
            default: {
                // Codes not listed go to Binder's default handling, which returns false for codes
                // it does not recognise.
                return super.onTransact(code, data, reply, flags);
            }
        }
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
