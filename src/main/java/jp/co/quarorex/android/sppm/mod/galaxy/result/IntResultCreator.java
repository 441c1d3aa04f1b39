/*
 * Framework creator for IntResult, calling its Parcel constructor and allocating IntResult arrays
 * of the requested size.
 */
package jp.co.quarorex.android.sppm.mod.galaxy.result;

import android.os.Parcel;
import android.os.Parcelable;

class IntResultCreator implements Parcelable.Creator<IntResult> {

	@Override
	public IntResult createFromParcel(Parcel parcel) {
		return new IntResult(parcel);
	}

	@Override
	public IntResult[] newArray(int size) {
		return new IntResult[size];
	}

}
