/*
 * Carries an int array, which may be null, after the inherited exception in a Parcel.
 */
package jp.co.quarorex.android.sppm.mod.galaxy.result;

import android.os.Parcel;
import android.os.Parcelable;

public class IntArrayResult extends BaseResult {

	private final int[] values;

	public static final Parcelable.Creator<IntArrayResult> CREATOR = new IntArrayResultCreator();

	public IntArrayResult(final int[] values) {
		this(values, null);
	}
	
	public IntArrayResult(final int[] values, final Exception exception) {
		super(exception);
		this.values = values;
	}

	public IntArrayResult(final Parcel parcel) {
		super(parcel);
		
		// createIntArray reads the length and elements written by writeIntArray into a new array,
		// or returns null if a null array was written.
		this.values = parcel.createIntArray();
	}
	
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		super.writeToParcel(parcel, flags);
		
		parcel.writeIntArray(this.values);
	}

}
