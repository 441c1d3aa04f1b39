package jp.co.quarorex.sppm.linkage.callpickup;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A call pickup entry in the settings list, with the state of its row checkbox. Parcelled in the
 * order name, number, colour ordinal, checked byte.
 */
class CheckableCallPickupInfo implements Parcelable {

    public static final Parcelable.Creator<CheckableCallPickupInfo> CREATOR = new CheckableCallPickupInfoCreator();

    private final String name;
    private final String phoneNumber;
    private final DeviceLockConnection buttonColor;
    private boolean checked;

    CheckableCallPickupInfo(String name, String phoneNumber, DeviceLockConnection buttonColor) {
        this.name = name;
        this.phoneNumber = phoneNumber;
        this.buttonColor = buttonColor;
    }

    CheckableCallPickupInfo(Parcel source) {
        this.name = source.readString();
        this.phoneNumber = source.readString();
        this.buttonColor = DeviceLockConnection.fromPosition(source.readInt());
        this.checked = source.readByte() == 1;
    }

    String getName() {
        return name;
    }

    String getPhoneNumber() {
        return phoneNumber;
    }

    DeviceLockConnection getButtonColor() {
        return buttonColor;
    }

    boolean isChecked() {
        return checked;
    }

    void setChecked(boolean checked) {
        this.checked = checked;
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
        dest.writeByte(checked ? (byte) 1 : (byte) 0);
    }
}
