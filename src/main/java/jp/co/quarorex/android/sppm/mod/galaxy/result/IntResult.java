/*
 * Carries one int with an optional exception through a Parcel, writing the int after the
 * serialized exception and reading it back in that order.
 */
package jp.co.quarorex.android.sppm.mod.galaxy.result;

import android.os.Parcel;
import android.os.Parcelable;

public class IntResult extends BaseResult {

	private final int value;
	
	public static final Parcelable.Creator<IntResult> CREATOR = new IntResultCreator();

	public IntResult(final int value) {
		this(value, null);
	}
	
	public IntResult(final int value,
			final Exception exception) {
		super(exception);
		this.value = value;
	}

	public IntResult(final Parcel parcel) {
		super(parcel);
		
		// Has to come after super(parcel), which consumes the exception first.
		this.value = parcel.readInt();
	}
	
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		super.writeToParcel(parcel, flags);
		
		parcel.writeInt(this.value);
	}

}
