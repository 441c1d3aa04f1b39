/*
 * Backs ScanResultList.CREATOR and builds each instance through the Parcel constructor, which
 * calls readFromParcel.
 */
package jp.co.velnelix.Antivirus.ipc;

import android.os.Parcel;
import android.os.Parcelable;

class ScanResultListCreator implements Parcelable.Creator {

	public ScanResultList createFromParcel(Parcel in) {
		return new ScanResultList(in);
	}

	public ScanResultList[] newArray(int size) {
		return new ScanResultList[size];
	}

}
