/*
 * Carries a list of strings after the base exception, written with writeStringList and read back
 * with createStringArrayList.
 */
package jp.co.quarorex.android.sppm.mod.sharp.result;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class StringListResult extends BaseResult {

    public static final Parcelable.Creator CREATOR = new StringListResultCreator();
    
    private final List<String> strings;

    public StringListResult(Parcel source) {
        super(source);
        this.strings = readStrings(source);
    }
    
    private List<String> readStrings(Parcel source) {
    	// A list written as null reads back as null, so strings may be null.
    	List<String> strings = source.createStringArrayList();
    	return strings;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeStringList(strings);
    }

}
