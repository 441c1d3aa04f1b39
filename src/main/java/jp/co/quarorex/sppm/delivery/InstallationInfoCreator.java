/*
 * Parcelable creator that rebuilds InstallationInfo from a Parcel, which is how installations
 * travel as intent extras to DeliveryActivity.
 */
package jp.co.quarorex.sppm.delivery;

import android.os.Parcel;
import android.os.Parcelable;

class InstallationInfoCreator implements Parcelable.Creator<InstallationInfo> {
    @Override
    public InstallationInfo createFromParcel(Parcel parcel) {
        return new InstallationInfo(parcel);
    }

    @Override
    public InstallationInfo[] newArray(int i) {
        return new InstallationInfo[i];
    }
}
