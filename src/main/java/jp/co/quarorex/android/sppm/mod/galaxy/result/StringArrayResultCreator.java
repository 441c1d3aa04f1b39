/*
 * Framework creator for StringArrayResult: createFromParcel delegates to the Parcel constructor,
 * and newArray makes a StringArrayResult array of the given size.
 */
package jp.co.quarorex.android.sppm.mod.galaxy.result;

import android.os.Parcel;
import android.os.Parcelable;

class StringArrayResultCreator implements Parcelable.Creator<StringArrayResult> {

	@Override
	public StringArrayResult createFromParcel(Parcel parcel) {
		return new StringArrayResult(parcel);
	}

	@Override
	public StringArrayResult[] newArray(int size) {
		return new StringArrayResult[size];
	}

}
