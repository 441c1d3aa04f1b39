/*
 * Builds BooleanResult objects from a parcel and allocates BooleanResult arrays of the requested
 * size.
 */
package jp.co.quarorex.android.sppm.mod.sharp.result;

import android.os.Parcel;
import android.os.Parcelable;

class BooleanResultCreator implements Parcelable.Creator {

	@Override
	public BooleanResult createFromParcel(Parcel source) {
		return new BooleanResult(source);
	}

	@Override
	public BooleanResult[] newArray(int size) {
		return new BooleanResult[size];
	}
}
