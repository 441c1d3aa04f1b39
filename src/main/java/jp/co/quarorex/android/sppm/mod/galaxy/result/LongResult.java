/*
 * Carries one long with an optional exception through a Parcel, the value following the serialized
 * exception. getValue returns the value whether or not an exception is present; throwIfError is
 * the separate check.
 */
package jp.co.quarorex.android.sppm.mod.galaxy.result;

import android.os.Parcel;
import android.os.Parcelable;

public class LongResult extends BaseResult {

	private final long value;
	
	public static final Parcelable.Creator<LongResult> CREATOR = new LongResultCreator();

	public LongResult(final long value) {
		this(value, null);
	}
	
	public LongResult(final long value,
			final Exception exception) {
		super(exception);
		this.value = value;
	}

	public LongResult(final Parcel parcel) {
		super(parcel);
		
		this.value = parcel.readLong();
	}
	
	public long getValue() {
		return this.value;
	}
	
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		super.writeToParcel(parcel, flags);
		
		parcel.writeLong(this.value);
	}

}
