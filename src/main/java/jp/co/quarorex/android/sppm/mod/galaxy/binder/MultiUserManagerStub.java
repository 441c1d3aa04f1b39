/*
 * Server-side binder base for IMultiUserManager: subclasses supply the three operations, and
 * onTransact decodes each incoming code, calls the matching method and writes its result back.
 * asInterface gives a same-process caller this object directly and wraps a remote binder in
 * MultiUserManagerProxy. Every method reply is writeNoException, then an int flag of 1 followed by
 * the parcelled BooleanResult, or 0 when the method returned null. Any client must read the reply
 * in that same order.
 */
package jp.co.quarorex.android.sppm.mod.galaxy.binder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import jp.co.quarorex.android.sppm.mod.galaxy.result.BooleanResult;

/**
 * 複数ユーザー管理の AIDL 実装
 */
public abstract class MultiUserManagerStub extends Binder implements IMultiUserManager {
    public MultiUserManagerStub() {
        // Registering the descriptor lets queryLocalInterface in asInterface find this object when
        // the caller is in the same process.
        this.attachInterface(this, "jp.co.quarorex.android.sppm.mod.galaxy.binder.IMultiUserManager");
    }

    public static IMultiUserManager asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        // A local interface is only returned for a binder that lives in this process and attached
        // this descriptor.
        IInterface iInterface = binder.queryLocalInterface("jp.co.quarorex.android.sppm.mod.galaxy.binder.IMultiUserManager");
        if (iInterface == null || !(iInterface instanceof IMultiUserManager)) {
            // For a binder from another process, queryLocalInterface gives null, so calls are
            // wrapped in a proxy that sends transactions.
            return new MultiUserManagerProxy(binder);
        }
        return (IMultiUserManager) iInterface;
    }

    public static IMultiUserManager getDefaultImpl() {
        // The fallback implementation is held in a static field of the proxy class and shared by
        // all callers.
        return MultiUserManagerProxy.defaultImpl;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Code 1 is setMultiUserEnabled, 2 is isMultiUserEnabled and 3 is getMultiUserStatus. The
        // client must send these exact numbers.
        switch (code) {
            case 1:
            {
                // Checks the interface token the caller wrote first, and rejects a parcel written
                // for another interface before any argument is read.
                data.enforceInterface("jp.co.quarorex.android.sppm.mod.galaxy.binder.IMultiUserManager");
                // Booleans travel as ints and any nonzero value reads as true, so 1 gives true and
                // 0 gives false.
                boolean _arg0 = data.readInt() != 0;
                BooleanResult _result = this.setMultiUserEnabled(_arg0);
                // Writing "no exception" before the payload lets the caller's readException pass
                // and then read the flag.
                reply.writeNoException();
                if (_result != null) {
                    reply.writeInt(1);
                    // The return-value flag tells the result object it is being written as a reply
                    // rather than as an argument.
                    _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
            case 2:
            {
                data.enforceInterface("jp.co.quarorex.android.sppm.mod.galaxy.binder.IMultiUserManager");
                BooleanResult _result = this.isMultiUserEnabled();
                reply.writeNoException();
                if (_result != null) {
                    reply.writeInt(1);
                    _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
            case 3:
            {
                data.enforceInterface("jp.co.quarorex.android.sppm.mod.galaxy.binder.IMultiUserManager");
                BooleanResult _result = this.getMultiUserStatus();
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
            // Answers the framework's descriptor query with the same string used in
            // attachInterface.
            case INTERFACE_TRANSACTION: {
                reply.writeString("jp.co.quarorex.android.sppm.mod.galaxy.binder.IMultiUserManager");
                return true;
            }
            default: {
                // Unknown codes go to Binder's default handling, which returns false for codes it
                // does not handle.
                return super.onTransact(code, data, reply, flags);
            }
        }
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

}
