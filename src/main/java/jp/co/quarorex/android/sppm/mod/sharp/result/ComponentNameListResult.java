/*
 * Carries a list of ComponentName values after the base exception, written with writeTypedList and
 * read back with createTypedArrayList.
 */
package jp.co.quarorex.android.sppm.mod.sharp.result;

import android.content.ComponentName;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ComponentNameListResult extends BaseResult {

    public static final Parcelable.Creator CREATOR = new ComponentNameListResultCreator();
    
    private final List<ComponentName> componentNames;

    public ComponentNameListResult(Parcel source) {
        super(source);
        this.componentNames = readComponentNames(source);
    }
    
    private List<ComponentName> readComponentNames(Parcel source) {
    	// A list written as null reads back as null, so componentNames may be null.
    	List<ComponentName> names = source.createTypedArrayList(ComponentName.CREATOR);
    	return names;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Calling super first keeps the exception ahead of the list, matching the constructor's
        // read order.
        super.writeToParcel(dest, flags);
        dest.writeTypedList(componentNames);
    }

}
