/*
 * Lets the Parcel framework rebuild ActivationInfo objects and arrays, passing each read to
 * ActivationInfo's Parcel constructor.
 */
package jp.co.quarorex.sppm.device_control.afw;

import android.os.Parcel;
import android.os.Parcelable;

class ActivationInfoCreator implements Parcelable.Creator<ActivationInfo> {
    @Override
    public ActivationInfo createFromParcel(Parcel source) {
        return new ActivationInfo(source);
    }

    @Override
    public ActivationInfo[] newArray(int size) {
        return new ActivationInfo[size];
    }
}
