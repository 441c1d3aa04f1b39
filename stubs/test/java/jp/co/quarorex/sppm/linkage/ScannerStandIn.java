package jp.co.quarorex.sppm.linkage;

import android.os.Binder;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.co.velnelix.Antivirus.ipc.ApkInfo;

/*
 * Stand-in for the virus-scanner app, for tests only: a plain binder that answers the
 * transactions the app writes to that app; it is not the real app.
 */
/** The scanner app's antivirus binder: answers the transactions its client library writes. */
final class ScannerStandIn extends Binder {
    final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    ApkInfo infected;

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        data.enforceInterface("jp.co.velnelix.Antivirus.ipc.IAntivirus");
        switch (code) {
            case 2:
                calls.add("isActive");
                reply.writeNoException();
                reply.writeInt(1);
                return true;
            case 3:
                calls.add("isScanning");
                reply.writeNoException();
                reply.writeInt(1);
                return true;
            case 6:
                calls.add("setRealtime " + (data.readInt() != 0));
                reply.writeNoException();
                return true;
            case 7:
                calls.add("getScanResults " + (data.readInt() != 0));
                reply.writeNoException();
                reply.writeInt(1);
                List<ApkInfo> list = new ArrayList<>();
                if (infected != null) {
                    list.add(infected);
                }
                reply.writeList(list);
                reply.writeByte((byte) 1);
                reply.writeString(null);
                reply.writeString(null);
                return true;
            case 11:
                calls.add("setScanMode " + data.readInt());
                reply.writeNoException();
                return true;
            case 14:
                calls.add("scanPath " + data.readString() + " " + data.readInt());
                reply.writeNoException();
                return true;
            default:
                return false;
        }
    }
}
