/*
 * Client-side ISecurityBinder that SecurityBinderStub.asInterface returns for a binder in another
 * process. Each method writes the interface token and its arguments into a pooled Parcel, sends
 * them with transact under a fixed code, and decodes the reply. The codes and argument layout must
 * match SecurityBinderStub.onTransact: deactivateAdmin 1, isAdminActive 2, isDeviceOwner 3,
 * isAdminRemovable 4, setDeviceOwnerMode 5, setAdminRemovable 6, setAdminEnabled 7,
 * setComponentEnabled 8, checkPermission 9. When transact returns false and a default
 * implementation is set, the call goes to that object instead.
 */
package jp.co.quarorex.android.sppm.mod.galaxy.binder;

import android.content.ComponentName;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import jp.co.quarorex.android.sppm.mod.galaxy.result.BooleanResult;
import jp.co.quarorex.android.sppm.mod.galaxy.result.ExceptionResult;

/**
 * 端末セキュリティ制約の AIDL プロキシ
 */
class SecurityBinderProxy implements ISecurityBinder {
    /**
     * This static field is shared by every proxy and read through
     * SecurityBinderStub.getDefaultImpl. Assigning it changes the fallback for all proxies at
     * once.
     */
    public static ISecurityBinder defaultImpl;
    /**
     * The remote endpoint that every transaction is sent through. asBinder hands back this binder,
     * not the proxy itself.
     */
    private IBinder remote;

    SecurityBinderProxy(IBinder binder) {
        this.remote = binder;
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }

    @Override
    public BooleanResult deactivateAdmin(ComponentName component) throws RemoteException {
        BooleanResult _result;
        // Parcels come from a pool and are returned by the finally block, even on the early
        // delegation return.
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            // The token must come first, because the stub's enforceInterface reads it before any
            // argument.
            _data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.ISecurityBinder");
            // A nullable component is written as a presence flag: 1 followed by the ComponentName
            // fields, or a lone 0. The stub reads the flag to decide whether to unparcel.
            if (component != null) {
                _data.writeInt(1);
                component.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }
            // Flags 0 make this a blocking two-way call. A false return means the remote side did
            // not handle code 1.
            if (!remote.transact(1, _data, _reply, 0)) {
                if (SecurityBinderStub.getDefaultImpl() != null) {
                    // Returning from inside try still runs finally, so both parcels are recycled
                    // before the delegated result leaves.
                    return SecurityBinderStub.getDefaultImpl().deactivateAdmin(component);
                }
            }
            // Rethrows any exception the remote side wrote in place of writeNoException, so the
            // flag is only read after a clean reply.
            _reply.readException();
            // Nonzero means a parcelled BooleanResult follows. Zero means the remote method
            // returned null, and null is passed back to the caller.
            if (0 != _reply.readInt()) {
                _result = BooleanResult.CREATOR.createFromParcel(_reply);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The reply is recycled before the data parcel. Both happen whether transact,
            // readException or unparcelling succeeded or threw.
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public BooleanResult isDeviceOwner() throws RemoteException {
        BooleanResult _result;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.ISecurityBinder");
            // No arguments follow the token, so the parcel carries only the interface token for
            // code 3.
            if (!remote.transact(3, _data, _reply, 0)) {
                if (SecurityBinderStub.getDefaultImpl() != null) {
                    return SecurityBinderStub.getDefaultImpl().isDeviceOwner();
                }
            }
            _reply.readException();
            if (0 != _reply.readInt()) {
                _result = BooleanResult.CREATOR.createFromParcel(_reply);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public ExceptionResult setDeviceOwnerMode(boolean allow) throws RemoteException {
        ExceptionResult _result;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.ISecurityBinder");
            // The boolean goes as 1 or 0, and the stub treats any nonzero int as true.
            _data.writeInt(allow ? 1 : 0);
            if (!remote.transact(5, _data, _reply, 0)) {
                if (SecurityBinderStub.getDefaultImpl() != null) {
                    return SecurityBinderStub.getDefaultImpl().setDeviceOwnerMode(allow);
                }
            }
            _reply.readException();
            if (0 != _reply.readInt()) {
                // Setters decode an ExceptionResult instead of a BooleanResult, but use the same
                // 1/0 presence flag.
                _result = ExceptionResult.CREATOR.createFromParcel(_reply);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public BooleanResult isAdminRemovable() throws RemoteException {
        BooleanResult _result;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.ISecurityBinder");
            // Code 4 belongs to isAdminRemovable even though isDeviceOwner uses 3. The numbers
            // follow the stub's switch, not the order of the methods in this class.
            if (!remote.transact(4, _data, _reply, 0)) {
                if (SecurityBinderStub.getDefaultImpl() != null) {
                    return SecurityBinderStub.getDefaultImpl().isAdminRemovable();
                }
            }
            _reply.readException();
            if (0 != _reply.readInt()) {
                _result = BooleanResult.CREATOR.createFromParcel(_reply);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public ExceptionResult setAdminRemovable(boolean allow) throws RemoteException {
        ExceptionResult _result;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.ISecurityBinder");
            _data.writeInt(allow ? 1 : 0);
            // Code 6 carries only the boolean after the token.
            if (!remote.transact(6, _data, _reply, 0)) {
                if (SecurityBinderStub.getDefaultImpl() != null) {
                    return SecurityBinderStub.getDefaultImpl().setAdminRemovable(allow);
                }
            }
            _reply.readException();
            if (0 != _reply.readInt()) {
                _result = ExceptionResult.CREATOR.createFromParcel(_reply);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public ExceptionResult setAdminEnabled(ComponentName component, boolean allow) throws RemoteException {
        ExceptionResult _result;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.ISecurityBinder");
            if (component != null) {
                _data.writeInt(1);
                component.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }
            // The flag is written after the component block because the stub reads the component
            // first. For example, (null, true) writes the token, 0, then 1.
            _data.writeInt(allow ? 1 : 0);
            if (!remote.transact(7, _data, _reply, 0)) {
                if (SecurityBinderStub.getDefaultImpl() != null) {
                    return SecurityBinderStub.getDefaultImpl().setAdminEnabled(component, allow);
                }
            }
            _reply.readException();
            if (0 != _reply.readInt()) {
                _result = ExceptionResult.CREATOR.createFromParcel(_reply);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public BooleanResult checkPermission(int targetType) throws RemoteException {
        BooleanResult _result;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.ISecurityBinder");
            // targetType is written unchanged as a single int after the token.
            _data.writeInt(targetType);
            // Code 9 is the highest code used. It is handled in the stub's switch just before code
            // 8.
            if (!remote.transact(9, _data, _reply, 0)) {
                if (SecurityBinderStub.getDefaultImpl() != null) {
                    return SecurityBinderStub.getDefaultImpl().checkPermission(targetType);
                }
            }
            _reply.readException();
            if (0 != _reply.readInt()) {
                _result = BooleanResult.CREATOR.createFromParcel(_reply);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public BooleanResult isAdminActive(ComponentName component) throws RemoteException {
        BooleanResult _result;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.ISecurityBinder");
            if (component != null) {
                _data.writeInt(1);
                component.writeToParcel(_data, 0);
            }
            else {
                _data.writeInt(0);
            }
            // isAdminActive uses code 2 and the same nullable component layout as deactivateAdmin.
            if (!remote.transact(2, _data, _reply, 0)) {
                if (SecurityBinderStub.getDefaultImpl() != null) {
                    return SecurityBinderStub.getDefaultImpl().isAdminActive(component);
                }
            }
            _reply.readException();
            if (0 != _reply.readInt()) {
                _result = BooleanResult.CREATOR.createFromParcel(_reply);
            }
            else {
                _result = null;
            }
            return _result;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public ExceptionResult setComponentEnabled(ComponentName component, boolean allow) throws RemoteException {
        ExceptionResult _result;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.ISecurityBinder");
            if (component != null) {
                _data.writeInt(1);
                component.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }
            _data.writeInt(allow ? 1 : 0);
            // Code 8 uses the same component-then-boolean layout as setAdminEnabled (code 7), so
            // only the code tells the two apart.
            if (!remote.transact(8, _data, _reply, 0)) {
                if (SecurityBinderStub.getDefaultImpl() != null) {
                    return SecurityBinderStub.getDefaultImpl().setComponentEnabled(component, allow);
                }
            }
            _reply.readException();
            if (0 != _reply.readInt()) {
                _result = ExceptionResult.CREATOR.createFromParcel(_reply);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

}
