/*
 * Builds StringArrayResult objects from a parcel and allocates StringArrayResult arrays of the
 * requested size.
 */
package jp.co.quarorex.android.sppm.mod.sharp.result;

import android.os.Parcel;
import android.os.Parcelable;

class StringArrayResultCreator implements Parcelable.Creator {

	@Override
	public StringArrayResult createFromParcel(Parcel source) {
		return new StringArrayResult(source);
	}

	@Override
	public StringArrayResult[] newArray(int size) {
		return new StringArrayResult[size];
	}
}
