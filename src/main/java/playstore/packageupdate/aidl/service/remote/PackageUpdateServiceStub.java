package playstore.packageupdate.aidl.service.remote;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder glue for IPackageUpdateService: asInterface wraps a remote binder in a proxy, and a
 * subclass of this stub serves the call. One call, code 1: package name, then the extras Bundle
 * (1 and the bundle, or 0 for null); the reply is the exception header, then 1 and a Bundle or 0.
 */
public abstract class PackageUpdateServiceStub extends Binder implements IPackageUpdateService {

    static final String DESCRIPTOR = "playstore.packageupdate.aidl.service.remote.IPackageUpdateService";

    static final int TRANSACTION_updatePackage = IBinder.FIRST_CALL_TRANSACTION;

    public PackageUpdateServiceStub() {
        attachInterface(this, DESCRIPTOR);
    }

    public static IPackageUpdateService asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        if (iin instanceof IPackageUpdateService) {
            return (IPackageUpdateService) iin;
        }
        return new Proxy(obj);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code == INTERFACE_TRANSACTION) {
            reply.writeString(DESCRIPTOR);
            return true;
        }
        if (code != TRANSACTION_updatePackage) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        String packageName = data.readString();
        Bundle extras = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
        Bundle result = updatePackage(packageName, extras);
        reply.writeNoException();
        if (result != null) {
            reply.writeInt(1);
            result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        } else {
            reply.writeInt(0);
        }
        return true;
    }

    private static class Proxy implements IPackageUpdateService {

        private final IBinder remote;

        Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        @Override
        public Bundle updatePackage(String packageName, Bundle extras) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeString(packageName);
                if (extras != null) {
                    data.writeInt(1);
                    extras.writeToParcel(data, 0);
                } else {
                    data.writeInt(0);
                }
                remote.transact(TRANSACTION_updatePackage, data, reply, 0);
                reply.readException();
                return reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
            } finally {
                reply.recycle();
                data.recycle();
            }
        }
    }
}
