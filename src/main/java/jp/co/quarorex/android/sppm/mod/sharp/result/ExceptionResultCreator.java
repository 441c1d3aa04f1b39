/*
 * Creator used by BaseResult.CREATOR; it builds ExceptionResult objects from a parcel and
 * allocates ExceptionResult arrays.
 */
package jp.co.quarorex.android.sppm.mod.sharp.result;

import android.os.Parcel;
import android.os.Parcelable;

class ExceptionResultCreator implements Parcelable.Creator {

	@Override
	public ExceptionResult createFromParcel(Parcel source) {
		return new ExceptionResult(source);
	}

	@Override
	public ExceptionResult[] newArray(int size) {
		return new ExceptionResult[size];
	}
}
