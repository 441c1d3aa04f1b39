/*
 * Carries a String array with an optional exception over a Parcel, writing the array after the
 * exception.
 */
package jp.co.quarorex.android.sppm.mod.galaxy.result;

import android.os.Parcel;
import android.os.Parcelable;

public class StringArrayResult extends BaseResult {

	private final String[] values;
	
	public static final Parcelable.Creator<StringArrayResult> CREATOR = new StringArrayResultCreator();

	public StringArrayResult(final String[] values) {
		this(values, null);
	}
	
	public StringArrayResult(final String[] values,
			final Exception exception) {
		super(exception);
		this.values = values;
	}

	public StringArrayResult(final Parcel parcel) {
		super(parcel);
		
		// A null array written by writeStringArray comes back as null.
		this.values = parcel.createStringArray();
	}
	
	/**
	 * Returns the stored array itself, not a copy, so changes the caller makes show in this
	 * result.
	 */
	public String[] getValues() {
		return this.values;
	}
	
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		super.writeToParcel(parcel, flags);
		
		parcel.writeStringArray(this.values);
	}

}
