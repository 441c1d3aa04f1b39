/*
 * Framework creator for AccountResult: createFromParcel hands the Parcel to the AccountResult
 * Parcel constructor, and newArray allocates a typed array.
 */
package jp.co.quarorex.android.sppm.mod.galaxy.result;

import android.os.Parcel;
import android.os.Parcelable;

class AccountResultCreator implements Parcelable.Creator<AccountResult> {

	@Override
	public AccountResult createFromParcel(Parcel parcel) {
		return new AccountResult(parcel);
	}

	@Override
	public AccountResult[] newArray(int size) {
		return new AccountResult[size];
	}

}
