package jp.co.quarorex.android.sppm.mod.sharp.result;

import android.os.Parcel;
import android.os.Parcelable;

public class StringArrayResult extends BaseResult {

    public static final Parcelable.Creator CREATOR = new StringArrayResultCreator();

    private final String[] value;

    public StringArrayResult(Parcel source) {
        super(source);
        // Read after the exception, matching the write order in writeToParcel.
        this.value = source.createStringArray();
    }

    public String[] getValue() {
        return value;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeStringArray(value);
    }

}
