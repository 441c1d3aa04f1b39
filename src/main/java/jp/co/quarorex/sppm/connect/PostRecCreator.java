/*
 * Parcelable creator that rebuilds a PostRec through its Parcel constructor and allocates PostRec
 * arrays of the requested size.
 */
package jp.co.quarorex.sppm.connect;

import android.os.Parcel;
import android.os.Parcelable;

class PostRecCreator implements Parcelable.Creator {

    @Override
    public PostRec createFromParcel(Parcel in) {
        return new PostRec(in);
    }

    @Override
    public PostRec[] newArray(int size) {
        return new PostRec[size];
    }
}
