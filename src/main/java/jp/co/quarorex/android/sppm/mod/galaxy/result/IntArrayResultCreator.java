/*
 * Framework creator for IntArrayResult that forwards each Parcel to the IntArrayResult Parcel
 * constructor and sizes typed arrays.
 */
package jp.co.quarorex.android.sppm.mod.galaxy.result;

import android.os.Parcel;
import android.os.Parcelable;

class IntArrayResultCreator implements Parcelable.Creator<IntArrayResult> {

	@Override
	public IntArrayResult createFromParcel(Parcel parcel) {
		return new IntArrayResult(parcel);
	}

	@Override
	public IntArrayResult[] newArray(int size) {
		return new IntArrayResult[size];
	}

}
