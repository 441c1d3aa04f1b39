/*
 * Holds a list of ComponentName entries after the inherited exception in a Parcel. Instances are
 * built from a Parcel, and writeToParcel writes the exception and then the list in the order the
 * constructor reads them.
 */
package jp.co.quarorex.android.sppm.mod.galaxy.result;

import android.content.ComponentName;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ComponentNameListResult extends BaseResult {
	
	private final List<ComponentName> componentNames;

	public static final Parcelable.Creator<ComponentNameListResult> CREATOR = new ComponentNameListResultCreator();

	public ComponentNameListResult(final Parcel parcel) {
		super(parcel);
		
		this.componentNames = readComponentNames(parcel);
	}

	/**
	 * Returns a new list, filled by readTypedList, which uses ComponentName.CREATOR to rebuild
	 * each element.
	 */
	private List<ComponentName> readComponentNames(Parcel parcel) {
		List<ComponentName> result = new ArrayList<ComponentName>();
		
		parcel.readTypedList(result, ComponentName.CREATOR);
		
		return result;
	}
	
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		super.writeToParcel(parcel, flags);
		
		parcel.writeTypedList(this.componentNames);
	}

}
