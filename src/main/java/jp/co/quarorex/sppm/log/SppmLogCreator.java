/*
 * Rebuilds SppmLog objects from a Parcel through its protected constructor and allocates SppmLog
 * arrays on behalf of SppmLog.CREATOR.
 */
package jp.co.quarorex.sppm.log;

import android.os.Parcel;
import android.os.Parcelable;

class SppmLogCreator implements Parcelable.Creator<SppmLog> {
    @Override
    public SppmLog createFromParcel(Parcel source) {
        return new SppmLog(source);
    }

    @Override
    public SppmLog[] newArray(int size) {
        return new SppmLog[size];
    }
}
