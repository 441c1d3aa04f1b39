package jp.co.quarorex.sppm.linkage.callpickup;

import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One call pickup entry: name, phone number and button colour. Stored serialized in
 * CallPickupInfos.dat; parcelled in the order name, number, colour ordinal.
 */
public class CallPickupInfo implements Parcelable, Serializable {
    private static final long serialVersionUID = 1L;

    public static final Parcelable.Creator<CallPickupInfo> CREATOR = new CallPickupInfoCreator();

    private final String name;
    private final String phoneNumber;
    private final DeviceLockConnection buttonColor;

    CallPickupInfo(String name, String phoneNumber, DeviceLockConnection buttonColor) {
        this.name = name;
        this.phoneNumber = phoneNumber;
        this.buttonColor = buttonColor;
    }

    CallPickupInfo(Parcel source) {
        this.name = source.readString();
        this.phoneNumber = source.readString();
        this.buttonColor = DeviceLockConnection.fromPosition(source.readInt());
    }

    public String getName() {
        return name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    DeviceLockConnection getButtonColor() {
        return buttonColor;
    }

    /**
     * Intent that calls the entry's number, started from a service, hence NEW_TASK.
     */
    Intent toIntent() {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", phoneNumber, null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(phoneNumber);
        dest.writeInt(buttonColor.ordinal());
    }
}
