/*
 * Builds IntResult objects from a parcel and allocates IntResult arrays of the requested size.
 */
package jp.co.quarorex.android.sppm.mod.sharp.result;

import android.os.Parcel;
import android.os.Parcelable;

class IntResultCreator implements Parcelable.Creator {

	@Override
	public IntResult createFromParcel(Parcel source) {
		return new IntResult(source);
	}

	@Override
	public IntResult[] newArray(int size) {
		return new IntResult[size];
	}
}
