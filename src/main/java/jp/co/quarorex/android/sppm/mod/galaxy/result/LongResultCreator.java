/*
 * Framework creator for LongResult, passing each Parcel to the LongResult Parcel constructor and
 * allocating typed arrays.
 */
package jp.co.quarorex.android.sppm.mod.galaxy.result;

import android.os.Parcel;
import android.os.Parcelable;

class LongResultCreator implements Parcelable.Creator<LongResult> {

	@Override
	public LongResult createFromParcel(Parcel parcel) {
		return new LongResult(parcel);
	}

	@Override
	public LongResult[] newArray(int size) {
		return new LongResult[size];
	}

}
