/*
 * Framework creator for ExceptionResult, delegating to its Parcel constructor and allocating typed
 * arrays; BaseResultCreator builds the same type.
 */
package jp.co.quarorex.android.sppm.mod.galaxy.result;

import android.os.Parcel;
import android.os.Parcelable;

class ExceptionResultCreator implements Parcelable.Creator<ExceptionResult> {

	@Override
	public ExceptionResult createFromParcel(Parcel parcel) {
		return new ExceptionResult(parcel);
	}

	@Override
	public ExceptionResult[] newArray(int size) {
		return new ExceptionResult[size];
	}

}
