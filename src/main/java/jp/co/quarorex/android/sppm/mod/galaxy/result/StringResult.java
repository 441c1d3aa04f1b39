/*
 * Carries a single String, which may be null, with an optional exception through a Parcel, writing
 * the string after the serialized exception.
 */
package jp.co.quarorex.android.sppm.mod.galaxy.result;

import android.os.Parcel;
import android.os.Parcelable;

public class StringResult extends BaseResult {

	private final String value;
	
	public static final Parcelable.Creator<StringResult> CREATOR = new StringResultCreator();

	public StringResult(final String value) {
		this(value, null);
	}
	
	public StringResult(final String value,
			final Exception exception) {
		super(exception);
		this.value = value;
	}

	public StringResult(final Parcel parcel) {
		super(parcel);
		
		// readString returns null when writeString was given null, so a null value round-trips.
		this.value = parcel.readString();
	}
	
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		super.writeToParcel(parcel, flags);
		
		parcel.writeString(this.value);
	}

}
