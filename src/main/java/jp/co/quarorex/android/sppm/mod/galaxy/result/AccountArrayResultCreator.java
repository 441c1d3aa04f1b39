/*
 * Rebuilds AccountArrayResult instances from a Parcel by delegating to its Parcel constructor, and
 * makes typed arrays of the requested size.
 */
package jp.co.quarorex.android.sppm.mod.galaxy.result;

import android.os.Parcel;
import android.os.Parcelable;

class AccountArrayResultCreator implements Parcelable.Creator<AccountArrayResult> {

	@Override
	public AccountArrayResult createFromParcel(Parcel parcel) {
		return new AccountArrayResult(parcel);
	}

	@Override
	public AccountArrayResult[] newArray(int size) {
		return new AccountArrayResult[size];
	}

}
