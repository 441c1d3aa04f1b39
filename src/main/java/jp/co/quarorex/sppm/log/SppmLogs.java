/*
 * A list of SppmLog entries that can be sent as a Parcel or joined into CSV text.
 */
package jp.co.quarorex.sppm.log;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SppmLogs extends ArrayList<SppmLog> implements Parcelable {

    /**
     * Concatenates each entry's toCsvRow line in list order. Both null and an empty list give "".
     */
    public static String toCsv(final SppmLogs logs) {
        if(logs == null) {
            return "";
        }

        final StringBuilder builder = new StringBuilder();
        for(final SppmLog log : logs) {
            builder.append(log.toCsvRow());
        }
        return builder.toString();
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeList writes the elements in order, each through its own Parcelable implementation.
        dest.writeList(this);
    }

    /**
     * Reading back from a Parcel is handled by SppmLogsCreator.
     */
    public static final Parcelable.Creator<SppmLogs> CREATOR = new SppmLogsCreator();
}
