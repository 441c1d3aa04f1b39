/*
 * Provides the receiving side of the enterprise binder. It reads a transaction code and its
 * arguments from the incoming Parcel and calls the matching EnterpriseDeviceManagerApi method that
 * a subclass implements. It then writes a no-exception header and the optional result back into
 * the reply. Each code from 1 to 6 follows the same pattern: check the descriptor, unmarshal the
 * arguments, call the method, write the reply.
 */
package jp.co.quarorex.android.sppm.mod.galaxy.binder;

import android.content.ComponentName;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import jp.co.quarorex.android.sppm.mod.galaxy.result.BooleanResult;
import jp.co.quarorex.android.sppm.mod.galaxy.result.ExceptionResult;

public abstract class EnterpriseDeviceManagerStub extends Binder implements EnterpriseDeviceManagerApi {

    public EnterpriseDeviceManagerStub() {
        // Registers this object under the descriptor string. Callers must write the same string as
        // their interface token, or the enforceInterface check in each case fails.
        attachInterface(this, "jp.co.quarorex.android.sppm.mod.galaxy.binder.IEnterpriseDeviceManager");
    }

    public IBinder asBinder() {
        // The stub is itself the local binder, so it returns itself.
        return this;
    }

    /**
     * Codes 1 to 6 do not follow the order of the interface declaration, so client code must use
     * these exact numbers. For example, code 1 is queryPackage and code 5 is setPackageEnabled.
     */
    public boolean onTransact(int iCode, Parcel data, Parcel reply, int flags) throws RemoteException {
        BooleanResult _result;
        switch (iCode) {
            case 1:
                // Rejects a Parcel whose interface token is not this descriptor before any
                // argument is read.
                data.enforceInterface("jp.co.quarorex.android.sppm.mod.galaxy.binder.IEnterpriseDeviceManager");
                BooleanResult _result2 = queryPackage(data.readString());
                // The exception header must come before the payload, because the client reads it
                // before the result.
                reply.writeNoException();
                if (_result2 != null) {
                    // A leading 1 or 0 flag tells the reader whether a result object follows, so a
                    // null result is sent as a single 0.
                    reply.writeInt(1);
                    _result2.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                return true;
            case 2:
                data.enforceInterface("jp.co.quarorex.android.sppm.mod.galaxy.binder.IEnterpriseDeviceManager");
                BooleanResult _result3 = isDeviceAdminActive();
                reply.writeNoException();
                if (_result3 != null) {
                    reply.writeInt(1);
                    _result3.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                return true;
            case 3:
                data.enforceInterface("jp.co.quarorex.android.sppm.mod.galaxy.binder.IEnterpriseDeviceManager");
                // The argument carries its own presence flag. Zero yields a null ComponentName,
                // and any other value means a ComponentName is written next.
                BooleanResult _result4 = isAdminActive(data.readInt() != 0 ? ComponentName.CREATOR.createFromParcel(data) : null);
                reply.writeNoException();
                if (_result4 != null) {
                    reply.writeInt(1);
                    _result4.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                return true;
            case 4:
                data.enforceInterface("jp.co.quarorex.android.sppm.mod.galaxy.binder.IEnterpriseDeviceManager");
                ExceptionResult _result5 = removeAdmin(data.readString());
                reply.writeNoException();
                if (_result5 != null) {
                    reply.writeInt(1);
                    _result5.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                return true;
            case 5:
                data.enforceInterface("jp.co.quarorex.android.sppm.mod.galaxy.binder.IEnterpriseDeviceManager");
                // The boolean travels as an int, and any nonzero value means true. The string must
                // be read before the int to match the write order.
                _result = setPackageEnabled(data.readString(), data.readInt() != 0);
                reply.writeNoException();
                if (_result != null) {
                    reply.writeInt(1);
                    _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                return true;
            case 6:
                data.enforceInterface("jp.co.quarorex.android.sppm.mod.galaxy.binder.IEnterpriseDeviceManager");
                // The boolean argument is decoded the same way as in case 5, with nonzero meaning
                // true.
                if (data.readInt() != 0) {
                    _result = setAdminEnabled(true);
                } else {
                    _result = setAdminEnabled(false);
                }
                reply.writeNoException();
                if (_result != null) {
                    reply.writeInt(1);
                    _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                return true;
            // IBinder.INTERFACE_TRANSACTION: report the interface descriptor
            case INTERFACE_TRANSACTION:
                // Answers the descriptor query without an enforceInterface check, since this is
                // how a caller discovers the descriptor.
                reply.writeString("jp.co.quarorex.android.sppm.mod.galaxy.binder.IEnterpriseDeviceManager");
                return true;
            default:
                // Codes that are not handled here go to Binder, which handles its own system codes
                // and returns false for unknown ones.
                return super.onTransact(iCode, data, reply, flags);
        }
    }
}
