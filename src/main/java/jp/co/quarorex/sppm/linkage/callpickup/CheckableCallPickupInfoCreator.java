/*
 * Recreates CheckableCallPickupInfo objects from a Parcel by delegating to its Parcel constructor,
 * and supplies typed arrays of the requested size, as Parcelable.Creator requires.
 */
package jp.co.quarorex.sppm.linkage.callpickup;

import android.os.Parcel;
import android.os.Parcelable;

class CheckableCallPickupInfoCreator implements Parcelable.Creator<CheckableCallPickupInfo> {
    @Override
    public CheckableCallPickupInfo createFromParcel(Parcel source) {
        return new CheckableCallPickupInfo(source);
    }

    @Override
    public CheckableCallPickupInfo[] newArray(int size) {
        return new CheckableCallPickupInfo[size];
    }
}
