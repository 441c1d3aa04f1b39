package jp.co.quarorex.android.sppm.mod.galaxy.eas;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds an Account from the parcel written by Account.writeToParcel.
 */
class AccountCreator implements Parcelable.Creator<Account> {

    @Override
    public Account createFromParcel(Parcel source) {
        return new Account(source);
    }

    @Override
    public Account[] newArray(int size) {
        return new Account[size];
    }
}
