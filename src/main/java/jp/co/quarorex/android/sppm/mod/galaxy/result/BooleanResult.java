/*
 * Carries a boolean result with an optional exception over a Parcel; the flag is stored as one
 * byte after the inherited exception.
 */
package jp.co.quarorex.android.sppm.mod.galaxy.result;

import android.os.Parcel;
import android.os.Parcelable;

public class BooleanResult extends BaseResult {

	private final boolean value;
	
	public static final Parcelable.Creator<BooleanResult> CREATOR = new BooleanResultCreator();

	public BooleanResult(final boolean value) {
		this(value, null);
	}
	
	public BooleanResult(final boolean value,
			final Exception exception) {
		super(exception);
		this.value = value;
	}

	public BooleanResult(final Parcel parcel) {
		super(parcel);
		
		this.value = readBoolean(parcel);
	}
	
	public boolean getValue() {
		return this.value;
	}
	
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		super.writeToParcel(parcel, flags);
		
		writeBoolean(parcel, this.value);
	}

	/**
	 * Only byte 1 reads as true; any other byte, including 0, reads as false.
	 */
	protected final boolean readBoolean(Parcel parcel) {
		return parcel.readByte() == (byte) 1;
	}
	
	/**
	 * Encodes true as 1 and false as 0, matching readBoolean; for example, writing true and then
	 * reading it gives byte 1, which reads back as true.
	 */
	protected final void writeBoolean(Parcel parcel, boolean value) {
		parcel.writeByte((byte) (value ? 1 : 0));
	}

}
