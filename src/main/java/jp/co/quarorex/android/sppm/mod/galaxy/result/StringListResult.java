/*
 * Carries a list of strings with an optional exception over a Parcel; the list is written after
 * the exception and read back into a fresh ArrayList.
 */
package jp.co.quarorex.android.sppm.mod.galaxy.result;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class StringListResult extends BaseResult {

	private final List<String> strings;
	
	public static final Parcelable.Creator<StringListResult> CREATOR = new StringListResultCreator();

	public StringListResult(final List<String> strings) {
		this(strings, null);
	}
	
	public StringListResult(final List<String> strings,
			final Exception exception) {
		super(exception);
		this.strings = strings;
	}

	public StringListResult(final Parcel parcel) {
		super(parcel);
		
		this.strings = readStrings(parcel);
	}

	/**
	 * readStringList fills the list it is given, so a new empty list is passed to hold only the
	 * parceled strings.
	 */
	private List<String> readStrings(final Parcel parcel) {
		List<String> result = new ArrayList<String>();
		
		parcel.readStringList(result);
		
		return result;
	}
	
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		super.writeToParcel(parcel, flags);
		
		parcel.writeStringList(this.strings);
	}

}
