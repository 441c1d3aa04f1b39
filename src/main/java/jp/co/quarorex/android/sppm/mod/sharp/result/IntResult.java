package jp.co.quarorex.android.sppm.mod.sharp.result;

import android.os.Parcel;
import android.os.Parcelable;

public class IntResult extends BaseResult {

    public static final Parcelable.Creator CREATOR = new IntResultCreator();

    private final int value;

    public IntResult(Parcel source) {
        super(source);
        // Read after the exception, matching the write order in writeToParcel.
        this.value = source.readInt();
    }

    public int getValue() {
        return value;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(value);
    }

}
