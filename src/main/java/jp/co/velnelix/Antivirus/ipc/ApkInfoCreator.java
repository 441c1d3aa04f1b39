/*
 * Rebuilds ApkInfo objects from a Parcel and sizes arrays of them for Parcelable unmarshalling.
 */
package jp.co.velnelix.Antivirus.ipc;

import android.os.Parcel;
import android.os.Parcelable;

class ApkInfoCreator implements Parcelable.Creator {

	public ApkInfo createFromParcel(Parcel in) {
		return new ApkInfo(in);
	}

	public ApkInfo[] newArray(int size) {
		return new ApkInfo[size];
	}

}
