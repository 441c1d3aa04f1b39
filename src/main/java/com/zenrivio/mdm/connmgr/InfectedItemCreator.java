/*
 * Builds InfectedItem objects from a parcel for CREATOR, which MdmEventListenerStub uses when it
 * decodes infection events.
 */
package com.zenrivio.mdm.connmgr;

import android.os.Parcel;
import android.os.Parcelable;

final class InfectedItemCreator implements Parcelable.Creator {
    InfectedItemCreator() {
    }

    public InfectedItem createFromParcel(Parcel in) {
        return new InfectedItem(in);
    }

    public InfectedItem[] newArray(int size) {
        return new InfectedItem[size];
    }
}
