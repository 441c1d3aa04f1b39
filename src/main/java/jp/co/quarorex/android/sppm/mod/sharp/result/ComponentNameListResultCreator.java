/*
 * Builds ComponentNameListResult objects from a parcel and allocates ComponentNameListResult
 * arrays of the requested size.
 */
package jp.co.quarorex.android.sppm.mod.sharp.result;

import android.os.Parcel;
import android.os.Parcelable;

class ComponentNameListResultCreator implements Parcelable.Creator {

	@Override
	public ComponentNameListResult createFromParcel(Parcel source) {
		return new ComponentNameListResult(source);
	}

	@Override
	public ComponentNameListResult[] newArray(int size) {
		return new ComponentNameListResult[size];
	}
}
