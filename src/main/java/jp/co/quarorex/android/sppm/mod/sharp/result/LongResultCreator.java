/*
 * Builds LongResult objects from a parcel and allocates LongResult arrays of the requested size.
 */
package jp.co.quarorex.android.sppm.mod.sharp.result;

import android.os.Parcel;
import android.os.Parcelable;

class LongResultCreator implements Parcelable.Creator {

	@Override
	public LongResult createFromParcel(Parcel source) {
		return new LongResult(source);
	}

	@Override
	public LongResult[] newArray(int size) {
		return new LongResult[size];
	}
}
