/*
 * Rebuilds CallPickupInfo objects from a Parcel through its Parcel constructor and supplies typed
 * arrays, as Parcelable.Creator requires.
 */
package jp.co.quarorex.sppm.linkage.callpickup;

import android.os.Parcel;
import android.os.Parcelable;

class CallPickupInfoCreator implements Parcelable.Creator<CallPickupInfo> {

    @Override
    public CallPickupInfo createFromParcel(Parcel source) {
        return new CallPickupInfo(source);
    }

    @Override
    public CallPickupInfo[] newArray(int size) {
        return new CallPickupInfo[size];
    }

}
