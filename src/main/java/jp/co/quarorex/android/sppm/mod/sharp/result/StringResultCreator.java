/*
 * Builds StringResult objects from a parcel and allocates StringResult arrays of the requested
 * size.
 */
package jp.co.quarorex.android.sppm.mod.sharp.result;

import android.os.Parcel;
import android.os.Parcelable;

class StringResultCreator implements Parcelable.Creator {

	@Override
	public StringResult createFromParcel(Parcel source) {
		return new StringResult(source);
	}

	@Override
	public StringResult[] newArray(int size) {
		return new StringResult[size];
	}
}
