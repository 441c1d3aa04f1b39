/*
 * Forwards each DevicePolicyApi call to a remote binder. Every method takes the same steps: it
 * obtains request and reply parcels, writes DESCRIPTOR and the arguments in a fixed order,
 * transacts with the matching DevicePolicyStub code, and reads the reply. When transact returns
 * false and a default implementation is set, that implementation answers the call instead. A reply
 * holds an exception header and then an int flag, which is 0 for a null result or nonzero ahead of
 * the parcelled result. Both parcels are recycled in finally on every path.
 */
package jp.co.quarorex.android.sppm.mod.sharp.devicepolicy;

import android.content.ComponentName;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import jp.co.quarorex.android.sppm.mod.sharp.result.BooleanResult;
import jp.co.quarorex.android.sppm.mod.sharp.result.ExceptionResult;

class DevicePolicyProxy implements DevicePolicyApi {

    /**
     * DevicePolicyStub.getDefaultImpl returns this fallback; because the field is static and
     * public, one assignment affects every proxy instance.
     */
    public static DevicePolicyApi defaultImpl;

    //ProxyのBinder
    private IBinder remote;


    /**
     * A null binder is accepted here, but then every call throws NullPointerException at transact.
     */
    DevicePolicyProxy(IBinder binder) {
        this.remote = binder;
    }


    @Override
    public IBinder asBinder() {
        return remote;
    }


    @Override
    public ExceptionResult  setAdminComponent(ComponentName component) throws RemoteException {

        // Parcels come from a shared pool, so both are recycled in finally on every exit path,
        // including when transact or readException throws.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        ExceptionResult exceptionResult;

        try {

            // The interface token goes first, ahead of the arguments, which is the layout Binder's
            // enforceInterface expects on the receiving side.
            data.writeInterfaceToken(DESCRIPTOR);

            // A presence flag comes before the component: 1 followed by its parcelled form, or 0
            // alone for null, so the receiver can tell a null argument apart.
            if (component != null) {
                data.writeInt(1);
                ComponentName.writeToParcel(component, data);
            } else {
                data.writeInt(0);
            }

            // A false return from transact means the remote side did not handle this code. Only
            // then, and only when a default is set, does the default implementation supply the
            // result, and the reply is left unread.
            if (!remote.transact(DevicePolicyStub.TRANSACTION_setAdminComponent, data, reply, 0) && DevicePolicyStub.getDefaultImpl() != null) {
                exceptionResult = DevicePolicyStub.getDefaultImpl().setAdminComponent(component);
                return exceptionResult;
            }

            // Throws the exception the remote side recorded, if there is one, before any result
            // data is read.
            reply.readException();
            // A nonzero int announces a parcelled ExceptionResult; 0 means the service returned
            // null.
            if ((reply.readInt()) != 0 ) {
                exceptionResult = (ExceptionResult)ExceptionResult.CREATOR.createFromParcel(reply);
            }
            else {
                exceptionResult = null;
            }

            // Returned as read: null here means the flag was 0, not that the call failed.
            return exceptionResult;

        } finally {
            reply.recycle();
            data.recycle();
        }

    }


    @Override
    public ExceptionResult setUserRestriction(int feature) throws RemoteException {

        // Each call gets its own pair of parcels, so concurrent calls on one proxy share no
        // request state.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        ExceptionResult exceptionResult;

        try {

            data.writeInterfaceToken(DESCRIPTOR);
            // The body is a single int after the token, so setUserRestriction(3) sends the token
            // and then 3.
            data.writeInt(feature);

            // Same fallback rule as setAdminComponent: the default implementation answers only
            // when transact reports the code unhandled.
            if (!remote.transact(DevicePolicyStub.TRANSACTION_setUserRestriction, data, reply, 0) && DevicePolicyStub.getDefaultImpl() != null) {
                exceptionResult = DevicePolicyStub.getDefaultImpl().setUserRestriction(feature);
                return exceptionResult;
            }

            reply.readException();
            if ((reply.readInt()) != 0 ) {
                // The nonzero flag is followed by the ExceptionResult's own parcelled fields,
                // which its CREATOR reads.
                exceptionResult = (ExceptionResult)ExceptionResult.CREATOR.createFromParcel(reply);
            }
            else {
                exceptionResult = null;
            }

            return exceptionResult;

        } finally {
            reply.recycle();
            data.recycle();
        }

    }


    @Override
    public ExceptionResult setAppRestriction(String pkgName, int permission) throws RemoteException {

        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        ExceptionResult exceptionResult;

        try {

            data.writeInterfaceToken(DESCRIPTOR);
            // The package name is written before the int, and the remote reader must take them in
            // that order. The int carries the method's second argument, which DevicePolicyApi
            // calls flag.
            data.writeString(pkgName);
            data.writeInt(permission);

            // When the fallback answers, the reply parcel is only recycled and never read.
            if (!remote.transact(DevicePolicyStub.TRANSACTION_setAppRestriction, data, reply, 0) && DevicePolicyStub.getDefaultImpl() != null) {
                exceptionResult = DevicePolicyStub.getDefaultImpl().setAppRestriction(pkgName, permission);
                return exceptionResult;
            }

            reply.readException();
            if ((reply.readInt()) != 0 ) {
                exceptionResult = (ExceptionResult)ExceptionResult.CREATOR.createFromParcel(reply);
            }
            else {
                exceptionResult = null;
            }

            return exceptionResult;

        } finally {
            reply.recycle();
            data.recycle();
        }

    }


    @Override
    public ExceptionResult setLockTimeout(boolean flag, int timeout) throws RemoteException {

        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        ExceptionResult exceptionResult;

        try {

            data.writeInterfaceToken(DESCRIPTOR);
            // Booleans travel as ints, 1 for true and 0 for false; for example,
            // setLockTimeout(true, 300) writes the token, then 1, then 300.
            data.writeInt(flag ? 1 : 0);
            data.writeInt(timeout);

            // The fallback receives the boolean unconverted; only the parcel path turns it into 1
            // or 0.
            if (!remote.transact(DevicePolicyStub.TRANSACTION_setLockTimeout, data, reply, 0) && DevicePolicyStub.getDefaultImpl() != null) {
                exceptionResult = DevicePolicyStub.getDefaultImpl().setLockTimeout(flag, timeout);
                return exceptionResult;
            }

            reply.readException();
            if ((reply.readInt()) != 0 ) {
                exceptionResult = (ExceptionResult)ExceptionResult.CREATOR.createFromParcel(reply);
            }
            else {
                exceptionResult = null;
            }

            return exceptionResult;

        } finally {
            reply.recycle();
            data.recycle();
        }

    }


    @Override
    public ExceptionResult setPermissionPolicy(String pkgName, int permission, int policy) throws RemoteException {

        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        ExceptionResult exceptionResult;

        try {

            data.writeInterfaceToken(DESCRIPTOR);
            // Three fields follow the token in argument order, so
            // setPermissionPolicy("com.example.app", 2, 1) writes the string, then 2, then 1.
            data.writeString(pkgName);
            data.writeInt(permission);
            data.writeInt(policy);

            // The fallback receives the same three values in the same order.
            if (!remote.transact(DevicePolicyStub.TRANSACTION_setPermissionPolicy, data, reply, 0) && DevicePolicyStub.getDefaultImpl() != null) {
                exceptionResult = DevicePolicyStub.getDefaultImpl().setPermissionPolicy(pkgName, permission, policy);
                return exceptionResult;
            }

            reply.readException();
            if ((reply.readInt()) != 0 ) {
                exceptionResult = (ExceptionResult)ExceptionResult.CREATOR.createFromParcel(reply);
            }
            else {
                exceptionResult = null;
            }

            return exceptionResult;

        } finally {
            reply.recycle();
            data.recycle();
        }
    }


    @Override
    public BooleanResult hasPermission(String pkgName, int permission) throws RemoteException {

        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        BooleanResult result;

        try {

            data.writeInterfaceToken(DESCRIPTOR);
            // Same request layout as setAppRestriction: a package name followed by an int.
            data.writeString(pkgName);
            data.writeInt(permission);

            if (!remote.transact(DevicePolicyStub.TRANSACTION_hasPermission, data, reply, 0) && DevicePolicyStub.getDefaultImpl() != null) {
                result = DevicePolicyStub.getDefaultImpl().hasPermission(pkgName, permission);
                return result;
            }

            reply.readException();
            // Same flag rule as the setters, but BooleanResult.CREATOR builds the payload, so a 0
            // flag gives null rather than false.
            if ((reply.readInt()) != 0 ) {
                result = (BooleanResult)BooleanResult.CREATOR.createFromParcel(reply);
            }
            else {
                result = null;
            }

            // Callers must tell a null return, meaning the flag was 0, apart from a BooleanResult
            // that holds false.
            return result;

        } finally {
            reply.recycle();
            data.recycle();
        }
    }


    @Override
    public ExceptionResult setStatusBarDisabled(boolean isDisabled) throws RemoteException {

        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        ExceptionResult exceptionResult;

        try {

            data.writeInterfaceToken(DESCRIPTOR);
            // isDisabled is sent as 1 or 0, the same encoding as the flag in setLockTimeout.
            data.writeInt(isDisabled ? 1 : 0);

            if (!remote.transact(DevicePolicyStub.TRANSACTION_setStatusBarDisabled, data, reply, 0) && DevicePolicyStub.getDefaultImpl() != null) {
                exceptionResult = DevicePolicyStub.getDefaultImpl().setStatusBarDisabled(isDisabled);
                return exceptionResult;
            }

            reply.readException();
            if ((reply.readInt()) != 0 ) {
                exceptionResult = (ExceptionResult)ExceptionResult.CREATOR.createFromParcel(reply);
            }
            else {
                exceptionResult = null;
            }

            // Returns whatever the reply holds, possibly null; nothing here interprets the result.
            return exceptionResult;

        } finally {
            reply.recycle();
            data.recycle();
        }

    }


    @Override
    public ExceptionResult setCameraDisabled(boolean disabled) throws RemoteException {

        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        ExceptionResult exceptionResult;

        try {

            data.writeInterfaceToken(DESCRIPTOR);
            // Encoded as 1 for true and 0 for false.
            data.writeInt(disabled ? 1 : 0);

            if (!remote.transact(DevicePolicyStub.TRANSACTION_setCameraDisabled, data, reply, 0) && DevicePolicyStub.getDefaultImpl() != null) {
                exceptionResult = DevicePolicyStub.getDefaultImpl().setCameraDisabled(disabled);
                return exceptionResult;
            }

            reply.readException();
            if ((reply.readInt()) != 0 ) {
                exceptionResult = (ExceptionResult)ExceptionResult.CREATOR.createFromParcel(reply);
            }
            else {
                exceptionResult = null;
            }

            return exceptionResult;

        } finally {
            reply.recycle();
            data.recycle();
        }

    }


    @Override
    public ExceptionResult setPackageHidden(String packageName) throws RemoteException {

        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        ExceptionResult exceptionResult;

        try {

            data.writeInterfaceToken(DESCRIPTOR);
            // The request is the token plus one string; a null name is still written, as a null
            // string.
            data.writeString(packageName);

            if (!remote.transact(DevicePolicyStub.TRANSACTION_setPackageHidden, data, reply, 0) && DevicePolicyStub.getDefaultImpl() != null) {
                exceptionResult = DevicePolicyStub.getDefaultImpl().setPackageHidden(packageName);
                return exceptionResult;
            }

            reply.readException();
            // A 0 flag yields null even though the call itself went through.
            if ((reply.readInt()) != 0 ) {
                exceptionResult = (ExceptionResult)ExceptionResult.CREATOR.createFromParcel(reply);
            }
            else {
                exceptionResult = null;
            }

            return exceptionResult;

        } finally {
            reply.recycle();
            data.recycle();
        }
    }


    @Override
    public ExceptionResult clearDeviceOwner() throws RemoteException {

        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        ExceptionResult exceptionResult;

        try {

            // No arguments follow the token, so the request holds nothing else.
            data.writeInterfaceToken(DESCRIPTOR);

            if (!remote.transact(DevicePolicyStub.TRANSACTION_clearDeviceOwner, data, reply, 0) && DevicePolicyStub.getDefaultImpl() != null) {
                exceptionResult = DevicePolicyStub.getDefaultImpl().clearDeviceOwner();
                return exceptionResult;
            }

            reply.readException();
            if ((reply.readInt()) != 0 ) {
                exceptionResult = (ExceptionResult)ExceptionResult.CREATOR.createFromParcel(reply);
            }
            else {
                exceptionResult = null;
            }

            return exceptionResult;

        } finally {
            reply.recycle();
            data.recycle();
        }
    }


    @Override
    public ExceptionResult setScreenCaptureDisabled(boolean disabled) throws RemoteException {

        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        ExceptionResult exceptionResult;

        try {

            data.writeInterfaceToken(DESCRIPTOR);
            // 1 for true and 0 for false, as with the other boolean arguments.
            data.writeInt(disabled ? 1 : 0);

            if (!remote.transact(DevicePolicyStub.TRANSACTION_setScreenCaptureDisabled, data, reply, 0) && DevicePolicyStub.getDefaultImpl() != null) {
                exceptionResult = DevicePolicyStub.getDefaultImpl().setScreenCaptureDisabled(disabled);
                return exceptionResult;
            }

            reply.readException();
            if ((reply.readInt()) != 0 ) {
                exceptionResult = (ExceptionResult)ExceptionResult.CREATOR.createFromParcel(reply);
            }
            else {
                exceptionResult = null;
            }

            return exceptionResult;

        } finally {
            reply.recycle();
            data.recycle();
        }
    }


    @Override
    public ExceptionResult setPolicyLevel(int level) throws RemoteException {

        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        ExceptionResult exceptionResult;

        try {

            data.writeInterfaceToken(DESCRIPTOR);
            // The level is a single int; its code, TRANSACTION_setPolicyLevel, is 1, the first
            // call code.
            data.writeInt(level);

            if (!remote.transact(DevicePolicyStub.TRANSACTION_setPolicyLevel, data, reply, 0) && DevicePolicyStub.getDefaultImpl() != null) {
                exceptionResult = DevicePolicyStub.getDefaultImpl().setPolicyLevel(level);
                return exceptionResult;
            }

            reply.readException();
            if ((reply.readInt()) != 0 ) {
                exceptionResult = (ExceptionResult)ExceptionResult.CREATOR.createFromParcel(reply);
            }
            else {
                exceptionResult = null;
            }

            return exceptionResult;

        } finally {
            reply.recycle();
            data.recycle();
        }

    }

}
