/*
 * A parcelable log record holding a message and a timestamp, which can only be rebuilt through its
 * package-private parcel constructor that CREATOR calls.
 */
package com.zenrivio.mdm.connmgr;

import android.os.Parcel;
import android.os.Parcelable;

public class IPCSecurityLog implements Parcelable {
    public static final Creator CREATOR = new IPCSecurityLogCreator();
    private String message;
    private long timestamp;

    public int describeContents() {
        return 0;
    }

    public String getMessage() {
        return this.message;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    /**
     * Field order here must match the constructor's reads, string first and then long, or the
     * timestamp would be read from the wrong bytes.
     */
    public void writeToParcel(Parcel out, int parcelableFlags) {
        out.writeString(this.message);
        out.writeLong(this.timestamp);
    }

    IPCSecurityLog(Parcel in) {
        this.message = in.readString();
        this.timestamp = in.readLong();
    }
}
