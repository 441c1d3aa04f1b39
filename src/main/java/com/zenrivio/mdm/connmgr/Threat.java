/*
 * A parcelable threat report made of an InfectedItem, an int flag mask, and optional ThreatDetail
 * and ThreatExtra sections. The mask is written right after the item and tells the reader which
 * sections follow, always in the order detail then extra. For example, flags 3 means both sections
 * are present and flags 1 means only extra is present.
 */
package com.zenrivio.mdm.connmgr;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

public class Threat implements Parcelable {
    public static final Creator CREATOR = new ThreatCreator();
    public InfectedItem item;
    public ThreatDetail detail;
    public ThreatExtra extra;
    // Bit 2: detail present, bit 1: extra present
    int flags = 0;

    public int describeContents() {
        return 0;
    }

    public void readFromParcel(Parcel in) {
        // The item is read unconditionally with no presence marker, so the writer must always
        // supply one.
        this.item = new InfectedItem(in);
        this.flags = in.readInt();
        if ((this.flags & 2) != 0) {
            this.detail = new ThreatDetail(in);
        }
        if ((this.flags & 1) != 0) {
            this.extra = new ThreatExtra(in);
        }
    }

    public void writeToParcel(Parcel out, int parcelableFlags) {
        Log.d("Threat", "Write log into parcel");
        // The flag bits alone decide what is written, so item must be non-null here, and so must
        // detail or extra whenever its bit is set.
        this.item.writeToParcel(out, parcelableFlags);
        out.writeInt(this.flags);
        if ((this.flags & 2) != 0) {
            this.detail.writeToParcel(out, parcelableFlags);
        }
        if ((this.flags & 1) != 0) {
            this.extra.writeToParcel(out, parcelableFlags);
        }
    }

    public Threat() {
    }

    Threat(Parcel in) {
        readFromParcel(in);
    }
}
