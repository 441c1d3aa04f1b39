/*
 * Builds IntArrayResult objects from a parcel and allocates IntArrayResult arrays of the requested
 * size.
 */
package jp.co.quarorex.android.sppm.mod.sharp.result;

import android.os.Parcel;
import android.os.Parcelable;

class IntArrayResultCreator implements Parcelable.Creator {

	@Override
	public IntArrayResult createFromParcel(Parcel source) {
		return new IntArrayResult(source);
	}

	@Override
	public IntArrayResult[] newArray(int size) {
		return new IntArrayResult[size];
	}
}
