/*
 * Serves as UninstallApp.CREATOR, rebuilding instances through the Parcel constructor and
 * allocating typed arrays.
 */
package jp.co.quarorex.sppm.app_uninstall;

import android.os.Parcel;
import android.os.Parcelable;

class UninstallAppCreator implements Parcelable.Creator {
    public UninstallApp createFromParcel(final Parcel source) {
        return new UninstallApp(source);
    }

    public UninstallApp[] newArray(final int size) {
        return new UninstallApp[size];
    }
}
