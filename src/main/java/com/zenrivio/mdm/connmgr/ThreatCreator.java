/*
 * Builds Threat objects from a parcel for CREATOR, which MdmEventListenerStub uses to decode
 * threat events.
 */
package com.zenrivio.mdm.connmgr;

import android.os.Parcel;
import android.os.Parcelable;

final class ThreatCreator implements Parcelable.Creator {
    ThreatCreator() {
    }

    public Threat createFromParcel(Parcel in) {
        return new Threat(in);
    }

    public Threat[] newArray(int size) {
        return new Threat[size];
    }
}
