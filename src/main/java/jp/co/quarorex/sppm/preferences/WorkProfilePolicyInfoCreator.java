/*
 * Rebuilds WorkProfilePolicyInfo objects from a Parcel and allocates typed arrays for them, as
 * Parcelable.Creator requires.
 */
package jp.co.quarorex.sppm.preferences;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * WorkProfilePolicyInfoのParcelable.Creator
 */
class WorkProfilePolicyInfoCreator implements Parcelable.Creator<WorkProfilePolicyInfo> {

	/*
	 * (非 Javadoc)
	 * @see android.os.Parcelable.Creator#createFromParcel(android.os.Parcel)
	 */
	@Override
	public WorkProfilePolicyInfo createFromParcel(Parcel source) {
		// The Parcel constructor must read values in the same order they were written.
		return new WorkProfilePolicyInfo(source);
	}

	/*
	 * (非 Javadoc)
	 * @see android.os.Parcelable.Creator#newArray(int)
	 */
	@Override
	public WorkProfilePolicyInfo[] newArray(int size) {
		return new WorkProfilePolicyInfo[size];
	}

}
