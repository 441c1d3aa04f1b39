/*
 * Rebuilds IPCSecurityLog records from a parcel, and MdmCmdProxy.queryLogs passes it to
 * createTypedArrayList to decode its reply list.
 */
package com.zenrivio.mdm.connmgr;

import android.os.Parcel;
import android.os.Parcelable;

final class IPCSecurityLogCreator implements Parcelable.Creator {
    IPCSecurityLogCreator() {
    }

    public IPCSecurityLog createFromParcel(Parcel in) {
        return new IPCSecurityLog(in);
    }

    public IPCSecurityLog[] newArray(int size) {
        return new IPCSecurityLog[size];
    }
}
