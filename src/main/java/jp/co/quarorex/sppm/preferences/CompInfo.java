/*
 * Preference record for a managed work profile: serial number, Android ID, mail address, status,
 * wipe flag and last policy check time. The serial number, ID and mail are also held in fields
 * that the getters prefer over stored values, and these three fields are all that travels through
 * a Parcel. applyBundle imports values from a restrictions Bundle by key and commits once at the
 * end.
 */
package jp.co.quarorex.sppm.preferences;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.UserManager;
import android.text.TextUtils;

import jp.co.quarorex.sppm.comp.WorkProfileStatus;
import jp.co.quarorex.sppm_setup.SppmApplication;

@TargetApi(26)
public class CompInfo extends SettingsInfoBase implements Parcelable {

    private String androidId;
    private String mailAddress;
    /**
     * -1 means not cached; getSerialNumber then reads the stored value, whose default is also -1.
     */
    private long serialNumber = -1;

    @Override
    void applyBundle(Bundle restrictions) {

            for(String key : restrictions.keySet()) {
                if("managed_profile_serial_number".equals(key))
                    this.setSerialNumber(restrictions.getLong(key));
                else if ("managed_profile_android_id".equals(key))
                    this.setAndroidId(restrictions.getString(key));
                else if ("managed_profile_mail_address".equals(key))
                    this.setMailAddress(restrictions.getString(key));
                else if("last_policy_check_ts_wp".equals(key))
                    this.setLastPolicyCheckTs(restrictions.getLong(key));
                else if("managed_profile_wipe".equals(key))
                    this.setWiped(restrictions.getBoolean(key));
                else if("managed_profile_status".equals(key)) {
                    // A status name that is not a constant makes valueOf throw
                    // IllegalArgumentException; a missing key falls back to NONE.
                    WorkProfileStatus status = WorkProfileStatus.valueOf(restrictions.getString(key, WorkProfileStatus.NONE.name()));
                    this.setStatus(status);
            }
        }

        this.commit2();
    }

    public CompInfo(Context context) {
        super(context, PreferenceInfoType.comp_info, true);
        // The cache fields are still empty or -1 here, so these getters load the stored values.
        this.serialNumber = getSerialNumber();
        this.androidId = getAndroidId();
        this.mailAddress = getMailAddress();
    }

    public boolean isProfileActive() {
        WorkProfileStatus status = getStatus();
        // Active needs a serial of 0 or more and a status other than NONE or
        // WORK_PROFILE_CREATING; status NONE is inactive whatever the serial.
        return (getSerialNumber() >= 0) && !WorkProfileStatus.NONE.equals(status) && !WorkProfileStatus.WORK_PROFILE_CREATING.equals(status);
    }

    public long getLastPolicyCheckTs() { return getLong("last_policy_check_ts_wp"); }

    public String getAndroidId() {
        if(!TextUtils.isEmpty(this.androidId))
            return this.androidId;
        else
            return getString("managed_profile_android_id");
    }

    public String getMailAddress() {
        if(!TextUtils.isEmpty(this.mailAddress))
            return this.mailAddress;
        else
            return getString("managed_profile_mail_address");
    }

    public long getSerialNumber() {
        if(this.serialNumber != -1)
            return this.serialNumber;
        else
            return getLong("managed_profile_serial_number", -1);

    }

    public WorkProfileStatus getStatus() {
        return WorkProfileStatus.valueOf(
                getString("managed_profile_status",
                                            WorkProfileStatus.NONE.name()));
    }

    public boolean isWiped(){
        return getBoolean("managed_profile_wipe");
    }


    public boolean isUserRemoved(Context context) {
        // A negative serial means no profile was recorded, so none can have been removed.
        if(getSerialNumber() < 0)
            return false;

        UserManager userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
        // getUserForSerialNumber returns null when no user on the device has this serial, which is
        // read as the profile user having been removed.
        return userManager.getUserForSerialNumber(getSerialNumber()) == null;
    }

    public void setLastPolicyCheckTs(long ts) {
        saveLong("last_policy_check_ts_wp",  ts);
    }

    public void setAndroidId(String androidId) {
        saveString("managed_profile_android_id", androidId);
        this.androidId = androidId;
    }

    public void setMailAddress(String mailAddress) {
        saveString("managed_profile_mail_address", mailAddress);
        this.mailAddress = mailAddress;
    }

    /**
     * Only the stored value changes; the cached field keeps what the constructor, clear2 or a
     * Parcel gave it, and getSerialNumber prefers the cache unless it is -1.
     */
    public void setSerialNumber(long serialNumber) {
        saveLong("managed_profile_serial_number", serialNumber);
    }

    public void setStatus(WorkProfileStatus status) {
        saveString("managed_profile_status", status.name());
    }

    public void setWiped(boolean wiped){
        saveBoolean("managed_profile_wipe", wiped);
    }

    /**
     * The serial is read before clear2 resets the cache to -1, then saved again, so it survives
     * the reset and is afterwards read from storage.
     */
    public void resetProfile() {
        long serialNumber = this.getSerialNumber();
        clear2();
        this.setSerialNumber(serialNumber);
    }

    @Override
    public void clear2() {
        super.clear2();
        this.serialNumber = -1;
        this.androidId = "";
        this.mailAddress = "";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.serialNumber);
        dest.writeString(this.androidId);
        dest.writeString(this.mailAddress);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator CREATOR = new CompInfoCreator();

    /**
     * Uses the application context and the two-argument superclass constructor, and fills only the
     * three cached fields.
     */
    public CompInfo(Parcel in) {
        super(SppmApplication.getAppContext(), PreferenceInfoType.comp_info);
        this.serialNumber = in.readLong();
        this.androidId = in.readString();
        this.mailAddress = in.readString();
    }

}
