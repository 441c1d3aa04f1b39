/*
 * Rebuilds an SppmLogs from a Parcel by reading one list with SppmLogs' class loader and adding
 * every element, and allocates typed arrays for Parcelable.
 */
package jp.co.quarorex.sppm.log;

import android.os.Parcel;
import android.os.Parcelable;

class SppmLogsCreator implements Parcelable.Creator<SppmLogs> {

    @Override
    public SppmLogs createFromParcel(Parcel p) {
        SppmLogs logs = new SppmLogs();
        logs.addAll(p.readArrayList(SppmLogs.class.getClassLoader()));
        return logs;
    }

    @Override
    public SppmLogs[] newArray(int size) {
        return new SppmLogs[size];
    }
}
