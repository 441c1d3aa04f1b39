/*
 * Creator used by ExceptionResult.CREATOR; it builds ExceptionResult objects from a parcel and
 * allocates arrays of them.
 */
package jp.co.quarorex.android.sppm.mod.sharp.result;

import android.os.Parcel;
import android.os.Parcelable;

class ExceptionResultParcelCreator implements Parcelable.Creator {

	@Override
	public ExceptionResult createFromParcel(Parcel source) {
		return new ExceptionResult(source);
	}

	@Override
	public ExceptionResult[] newArray(int size) {
		return new ExceptionResult[size];
	}
}
