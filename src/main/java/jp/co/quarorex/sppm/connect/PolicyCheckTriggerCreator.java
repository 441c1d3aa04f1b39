package jp.co.quarorex.sppm.connect;

import android.os.Parcel;
import android.os.Parcelable;

class PolicyCheckTriggerCreator implements Parcelable.Creator<PolicyCheckTrigger> {

    @Override
    public PolicyCheckTrigger createFromParcel(Parcel in) {
        return new PolicyCheckTrigger(in);
    }

    @Override
    public PolicyCheckTrigger[] newArray(int size) {
        return new PolicyCheckTrigger[size];
    }
}
