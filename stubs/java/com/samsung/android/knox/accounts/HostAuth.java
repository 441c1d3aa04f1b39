package com.samsung.android.knox.accounts;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for Samsung Knox SDK's HostAuth (a device API, not the real product): the server side of
 * an account (address, login, password), parcelable.
 */
public class HostAuth implements Parcelable {

    public String address;
    public String login;
    public String password;
    public String domain;

    public HostAuth() {
    }

    protected HostAuth(Parcel in) {
        address = in.readString();
        login = in.readString();
        password = in.readString();
        domain = in.readString();
    }

    public static final Creator<HostAuth> CREATOR = new Creator<HostAuth>() {
        @Override
        public HostAuth createFromParcel(Parcel in) {
            return new HostAuth(in);
        }

        @Override
        public HostAuth[] newArray(int size) {
            return new HostAuth[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address);
        dest.writeString(login);
        dest.writeString(password);
        dest.writeString(domain);
    }
}
