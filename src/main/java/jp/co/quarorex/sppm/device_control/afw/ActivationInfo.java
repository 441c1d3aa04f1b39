/*
 * Holds an activation's group key, proxy address and AfW flag, read either from an intent extras
 * Bundle or from a Parcel. It can be written back to a Parcel or turned into a query fragment. The
 * Parcel constructor reads the fields in the same order writeToParcel writes them: group key, then
 * proxy address, then the flag as one byte.
 */
package jp.co.quarorex.sppm.device_control.afw;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class ActivationInfo implements Parcelable {
    private final String groupKey;
    private final String proxyAddress;
    private final boolean afwChecked;

    /**
     * A missing key falls back to an empty string or false. A key that is present with a null
     * value still gives null, because containsKey is checked rather than the value.
     */
    public ActivationInfo(Bundle extras) {
        if (extras.containsKey("groupKey")) {
            groupKey = extras.getString("groupKey");
        } else {
            groupKey = "";
        }
        if (extras.containsKey("proxyAddress")) {
            proxyAddress = extras.getString("proxyAddress");
        } else {
            proxyAddress = "";
        }
        if (extras.containsKey("checkedAfW")) {
            afwChecked = extras.getBoolean("checkedAfW");
        } else {
            afwChecked = false;
        }
    }

    public String toQueryString() {
        // Values are joined without URL encoding; for example, key "g1" with the flag set gives
        // "lkey=g1&afwflg=true".
        return "lkey=" + groupKey + "&afwflg=" + afwChecked;
    }

    public String getGroupKey() {
        return groupKey;
    }

    public boolean isAfwChecked() {
        return afwChecked;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.groupKey);
        dest.writeString(this.proxyAddress);
        // The boolean goes over as a byte, 1 for true and 0 for false; the Parcel constructor
        // treats any nonzero byte as true.
        dest.writeByte((byte) (this.afwChecked ? 1 : 0));
    }

    public static final Creator CREATOR = new ActivationInfoCreator();

    protected ActivationInfo(Parcel in) {
        this.groupKey = in.readString();
        this.proxyAddress = in.readString();
        this.afwChecked = in.readByte() != 0;
    }
}
