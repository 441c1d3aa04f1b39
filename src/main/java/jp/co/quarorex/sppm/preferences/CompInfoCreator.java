/*
 * Parcelable factory for CompInfo: rebuilds one instance through CompInfo's Parcel constructor and
 * allocates empty typed arrays of the requested size.
 */
package jp.co.quarorex.sppm.preferences;

import android.os.Parcel;
import android.os.Parcelable;

class CompInfoCreator implements Parcelable.Creator<CompInfo> {
    @Override
    public CompInfo createFromParcel(Parcel in) {
        return new CompInfo(in);
    }

    @Override
    public CompInfo[] newArray(int size) {
        return new CompInfo[size];
    }
}
