/*
 * Parcelable.Creator that rebuilds ParcelableEvent objects through their Parcel constructor and
 * allocates typed arrays of the requested size.
 */
package jp.co.quarorex.android.mdm.application;

import android.os.Parcel;
import android.os.Parcelable;

final class ParcelableEventCreator implements Parcelable.Creator<ParcelableEvent> {
    @Override
    public ParcelableEvent createFromParcel(Parcel in) {
        return new ParcelableEvent(in);
    }

    @Override
    public ParcelableEvent[] newArray(int size) {
        return new ParcelableEvent[size];
    }
}
