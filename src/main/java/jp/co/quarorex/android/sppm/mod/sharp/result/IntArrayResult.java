/*
 * Carries an int array after the base exception.
 */
package jp.co.quarorex.android.sppm.mod.sharp.result;

import android.os.Parcel;
import android.os.Parcelable;

public class IntArrayResult extends BaseResult {

    public static final Parcelable.Creator CREATOR = new IntArrayResultCreator();
	
	private final int[] values;

    public IntArrayResult(Parcel source) {
        super(source);
        // createIntArray returns null when a null array was written, so values may be null.
        this.values = source.createIntArray();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeIntArray(values);
    }

}
