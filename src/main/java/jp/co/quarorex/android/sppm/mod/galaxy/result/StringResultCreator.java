/*
 * Framework creator for StringResult, calling its Parcel constructor and allocating StringResult
 * arrays.
 */
package jp.co.quarorex.android.sppm.mod.galaxy.result;

import android.os.Parcel;
import android.os.Parcelable;

class StringResultCreator implements Parcelable.Creator<StringResult> {

	@Override
	public StringResult createFromParcel(Parcel parcel) {
		return new StringResult(parcel);
	}

	@Override
	public StringResult[] newArray(int size) {
		return new StringResult[size];
	}

}
