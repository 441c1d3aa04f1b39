/*
 * Framework creator for ComponentNameListResult: createFromParcel calls the class's only
 * constructor, the Parcel one, and newArray allocates typed arrays.
 */
package jp.co.quarorex.android.sppm.mod.galaxy.result;

import android.os.Parcel;
import android.os.Parcelable;

class ComponentNameListResultCreator implements Parcelable.Creator<ComponentNameListResult> {

	@Override
	public ComponentNameListResult createFromParcel(Parcel parcel) {
		return new ComponentNameListResult(parcel);
	}

	@Override
	public ComponentNameListResult[] newArray(int size) {
		return new ComponentNameListResult[size];
	}

}
