/*
 * Builds StringListResult objects from a parcel and allocates StringListResult arrays of the
 * requested size.
 */
package jp.co.quarorex.android.sppm.mod.sharp.result;

import android.os.Parcel;
import android.os.Parcelable;

class StringListResultCreator implements Parcelable.Creator {

	@Override
	public StringListResult createFromParcel(Parcel source) {
		return new StringListResult(source);
	}

	@Override
	public StringListResult[] newArray(int size) {
		return new StringListResult[size];
	}
}
