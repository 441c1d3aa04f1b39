/*
 * Framework creator for BooleanResult, forwarding each Parcel to the BooleanResult Parcel
 * constructor and allocating typed arrays on request.
 */
package jp.co.quarorex.android.sppm.mod.galaxy.result;

import android.os.Parcel;
import android.os.Parcelable;

class BooleanResultCreator implements Parcelable.Creator<BooleanResult> {

	@Override
	public BooleanResult createFromParcel(Parcel parcel) {
		return new BooleanResult(parcel);
	}

	@Override
	public BooleanResult[] newArray(int size) {
		return new BooleanResult[size];
	}

}
