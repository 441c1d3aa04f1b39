/*
 * Parcelable creator that rebuilds GetLicenseKeyResponse objects through their Parcel constructor
 * and allocates typed arrays of them during unparceling.
 */
package jp.co.quarorex.sppm.loader;

import android.os.Parcel;
import android.os.Parcelable;

class LicenseResponseCreator implements Parcelable.Creator<GetLicenseKeyLoader.GetLicenseKeyResponse> {
    @Override // android.os.Parcelable.Creator
    public GetLicenseKeyLoader.GetLicenseKeyResponse createFromParcel(Parcel parcel) {
        return new GetLicenseKeyLoader.GetLicenseKeyResponse(parcel);
    }

    @Override // android.os.Parcelable.Creator
    public GetLicenseKeyLoader.GetLicenseKeyResponse[] newArray(int size) {
        return new GetLicenseKeyLoader.GetLicenseKeyResponse[size];
    }
}
