package jp.co.quarorex.android.sppm.mod.sharp.result;

import android.os.Parcel;
import android.os.Parcelable;

public class StringResult extends BaseResult {

    public static final Parcelable.Creator CREATOR = new StringResultCreator();

    private final String value;

    public StringResult(Parcel source) {
        super(source);
        // Read after the exception, matching the write order in writeToParcel.
        this.value = source.readString();
    }

    public String getValue() {
        return value;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(value);
    }

}
