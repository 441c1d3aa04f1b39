package jp.co.quarorex.sppm.linkage;

import android.os.Binder;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/*
 * Stand-in for McAfee's security app (its MDM connection manager and command session, package com.zenrivio.mdm), for tests only: a plain binder that answers the
 * transactions the app writes to that app; it is not the real app.
 */
final class McafeeStandIn extends Binder {
    final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    final java.util.Map<Long, String> logs = new java.util.concurrent.ConcurrentSkipListMap<>();
    private final Binder session = new Binder() {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            data.enforceInterface("com.zenrivio.mdm.connmgr.IMdmCmd");
            reply.writeNoException();
            switch (code) {
                case 1:
                    calls.add("start");
                    return true;
                case 4:
                    calls.add("stop");
                    return true;
                case 11:
                    reply.writeString("5.1");
                    return true;
                case 19:
                    calls.add("queryLogs");
                    reply.writeInt(logs.size());
                    for (java.util.Map.Entry<Long, String> log : logs.entrySet()) {
                        reply.writeInt(1);
                        reply.writeString(log.getValue());
                        reply.writeLong(log.getKey());
                    }
                    return true;
                case 21:
                    reply.writeInt(calls.contains("start") ? 1 : 0);
                    return true;
                case 26:
                case 27:
                    return true;
                default:
                    return false;
            }
        }
    };

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        data.enforceInterface("com.zenrivio.mdm.connmgr.IMdmConnMgr");
        reply.writeNoException();
        if (code == 1) {
            reply.writeString("status-7");
        } else if (code == 2) {
            data.readString();
            reply.writeStrongBinder(session);
        } else {
            return false;
        }
        return true;
    }
}
