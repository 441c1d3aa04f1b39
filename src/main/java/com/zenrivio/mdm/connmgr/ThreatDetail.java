/*
 * Detail section carried inside Threat when the mask has value 2 set. The constructor reads, and
 * writeToParcel writes, the code, title and summary in that order, and the two must stay in step.
 */
package com.zenrivio.mdm.connmgr;

import android.os.Parcel;

public class ThreatDetail {
    private int code;
    private String summary;
    private String title;

    public ThreatDetail(Parcel in) {
        this.code = in.readInt();
        this.title = in.readString();
        this.summary = in.readString();
    }

    public void writeToParcel(Parcel out, int parcelableFlags) {
        out.writeInt(this.code);
        out.writeString(this.title);
        out.writeString(this.summary);
    }
}
