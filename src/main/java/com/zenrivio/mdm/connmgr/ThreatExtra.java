/*
 * Extra section holding a single int, which is read and written only when the Threat mask has
 * value 1 set.
 */
package com.zenrivio.mdm.connmgr;

import android.os.Parcel;

public class ThreatExtra {
    private int flags;

    public ThreatExtra(Parcel in) {
        this.flags = in.readInt();
    }

    public void writeToParcel(Parcel out, int parcelableFlags) {
        out.writeInt(this.flags);
    }
}
