package jp.co.quarorex.android.sppm.mod.sharp;

import android.content.ComponentName;
import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Sharp companion app's controller service (SharpControllerService of package
 * jp.co.quarorex.android.sppm.mod.sharp), for tests only: a plain binder that answers
 * ISHsdkController code 1 with its device-policy binder. That binder reads each call's arguments
 * in the order the app writes them, keeps the call as "code(args)" in {@link #calls}, and answers
 * a result without error (hasPermission, code 3, answers true).
 */
final class SharpCompanionStandIn extends Binder {

    final List<String> calls = new CopyOnWriteArrayList<>();

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface("jp.co.quarorex.android.sppm.mod.sharp.ISHsdkController");
        reply.writeNoException();
        reply.writeStrongBinder(new DevicePolicy());
        return true;
    }

    private final class DevicePolicy extends Binder {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code < 1 || code > 12) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface("jp.co.quarorex.android.sppm.mod.sharp.binder.IDevicePolicyManager");
            String args;
            switch (code) {
                case 2:
                    args = data.readInt() != 0 ? ComponentName.readFromParcel(data).flattenToString() : "null";
                    break;
                case 3:
                case 5:
                    args = data.readString() + "," + data.readInt();
                    break;
                case 4:
                    args = data.readString() + "," + data.readInt() + "," + data.readInt();
                    break;
                case 6:
                    args = (data.readInt() != 0) + "," + data.readInt();
                    break;
                case 1:
                case 7:
                    args = String.valueOf(data.readInt());
                    break;
                case 9:
                    args = data.readString();
                    break;
                case 10:
                case 11:
                case 12:
                    args = String.valueOf(data.readInt() != 0);
                    break;
                default:
                    args = "";
            }
            calls.add(code + "(" + args + ")");
            reply.writeNoException();
            reply.writeInt(1);
            reply.writeSerializable(null);
            if (code == 3) {
                reply.writeByte((byte) 1);
            }
            return true;
        }
    }
}
