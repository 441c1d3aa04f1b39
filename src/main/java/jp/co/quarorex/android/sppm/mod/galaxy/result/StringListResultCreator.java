/*
 * Framework creator for StringListResult, handing each Parcel to the StringListResult Parcel
 * constructor and allocating typed arrays.
 */
package jp.co.quarorex.android.sppm.mod.galaxy.result;

import android.os.Parcel;
import android.os.Parcelable;

class StringListResultCreator implements Parcelable.Creator<StringListResult> {

	@Override
	public StringListResult createFromParcel(Parcel parcel) {
		return new StringListResult(parcel);
	}

	@Override
	public StringListResult[] newArray(int size) {
		return new StringListResult[size];
	}

}
