/*
 * Carries a boolean after the base exception, stored as a single byte.
 */
package jp.co.quarorex.android.sppm.mod.sharp.result;

import android.os.Parcel;
import android.os.Parcelable;

public class BooleanResult extends BaseResult {

    public static final Parcelable.Creator CREATOR = new BooleanResultCreator();
    
    private final boolean value;

    public BooleanResult(Parcel source) {
        super(source);
        
        this.value = readBoolean(source);
    }
    
    protected final boolean readBoolean(Parcel source) {
    	// Only byte 1 reads as true; 0 or any other byte value reads as false.
    	return source.readByte() == 1;
    }
    
    protected final void writeBoolean(Parcel dest, boolean value) {
        dest.writeByte((byte) (value ? 1 : 0));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base exception is written before the byte, which matches the read order in the
        // constructor.
        super.writeToParcel(dest, flags);
        writeBoolean(dest, this.value);
    }

}
