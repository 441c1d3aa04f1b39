package jp.co.quarorex.android.sppm.mod.sharp.result;

import android.os.Parcel;
import android.os.Parcelable;

public class LongResult extends BaseResult {

    public static final Parcelable.Creator CREATOR = new LongResultCreator();

    private final long value;

    public LongResult(Parcel source) {
        super(source);
        // Read after the exception, matching the write order in writeToParcel.
        this.value = source.readLong();
    }

    public long getValue() {
        return value;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(value);
    }

}
