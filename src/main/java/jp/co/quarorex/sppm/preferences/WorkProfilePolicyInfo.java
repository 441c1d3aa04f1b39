/*
 * Preference record for five work-profile policy strings: device policy, emergency policy, user
 * manager, account management info and permission policy. Each is kept both under a wp_ key in
 * storage and in a field; getters return the field unless it is empty and then read storage, and
 * setters update both. The fields alone are written to and read from a Parcel, and copyFrom and
 * applyBundle store values and commit once.
 */
package jp.co.quarorex.sppm.preferences;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import jp.co.quarorex.sppm_setup.SppmApplication;

@TargetApi(26)
public class WorkProfilePolicyInfo  extends SettingsInfoBase implements Parcelable {
    private String devPolicy = "";
    private String emergencyPolicy = "";
    private String userManager = "";
    private String accountManagementInfo = "";
    private String permissionPolicy = "";

    public WorkProfilePolicyInfo(Context context) {
        super(context, PreferenceInfoType.work_profile_policy_info, true);
        // The fields start empty, so each getter reads the stored value into its field here.
        devPolicy = getDevPolicy();
        emergencyPolicy = getEmergencyPolicy();
        userManager = getUserManager();
        accountManagementInfo = getAccountManagementInfo();
        permissionPolicy = getPermissionPolicy();
    }

    @Override
    void applyBundle(Bundle restrictions) {

        for (String key : restrictions.keySet()) {
            // Only these five wp_ keys are applied; other keys in the Bundle are ignored.
            if ("wp_dev_policy".equals(key))
                setDevPolicy(restrictions.getString(key));
            else if ("wp_user_manager".equals(key))
                setUserManager(restrictions.getString(key));
            else if ("wp_account_management_info".equals(key))
                setAccountManagementInfo(restrictions.getString(key));
            else if ("wp_emergency_policy".equals(key))
                setEmergencyPolicy(restrictions.getString(key));
            else if ("wp_permission_policy".equals(key))
                setPermissionPolicy(restrictions.getString(key));
        }

        commit2();
    }

    public void copyFrom(WorkProfilePolicyInfo source) {
        // Reads the source's fields directly, not through its getters, so a field that is empty in
        // the source is stored as empty here even if the source has a stored value.
        this.setDevPolicy(source.devPolicy);
        this.setEmergencyPolicy(source.emergencyPolicy);
        this.setUserManager(source.userManager);
        this.setAccountManagementInfo(source.accountManagementInfo);
        this.setPermissionPolicy(source.permissionPolicy);
        this.commit2();
    }

    public String getAccountManagementInfo() {
        // An empty field counts as not loaded, so the stored value, defaulting to "", is returned
        // instead.
        if(!TextUtils.isEmpty(this.accountManagementInfo))
            return accountManagementInfo;

        return getString("wp_account_management_info", "");
    }

    public String getDevPolicy() {
        if(!TextUtils.isEmpty(this.devPolicy))
            return devPolicy;

        return getString("wp_dev_policy", "");
    }

    public String getEmergencyPolicy() {
        if(!TextUtils.isEmpty(this.emergencyPolicy))
            return emergencyPolicy;

        return getString("wp_emergency_policy", "");
    }

    public String getPermissionPolicy() {
        if(!TextUtils.isEmpty(this.permissionPolicy))
            return permissionPolicy;

        return getString("wp_permission_policy", "");
    }

    public String getUserManager() {
        if(!TextUtils.isEmpty(this.userManager))
            return userManager;

        return getString("wp_user_manager", "");
    }

    public void setAccountManagementInfo(String accountManagementInfo) {
        saveString("wp_account_management_info", accountManagementInfo);
        this.accountManagementInfo = accountManagementInfo;
    }

    public void setDevPolicy(String devPolicy) {
        saveString("wp_dev_policy", devPolicy);
        this.devPolicy = devPolicy;
    }

    public void setEmergencyPolicy(String emergencyPolicy) {
        saveString("wp_emergency_policy", emergencyPolicy);
        this.emergencyPolicy = emergencyPolicy;
    }

    public void setPermissionPolicy(String permissionPolicy) {
        saveString("wp_permission_policy", permissionPolicy);
        this.permissionPolicy = permissionPolicy;
    }

    public void setUserManager(String userManager) {
        saveString("wp_user_manager", userManager);
        this.userManager = userManager;
    }

    /**
     * Write order is dev, emergency, user manager, account management, permission; readFromParcel
     * must read in exactly this order.
     */
    public void writeFieldsToParcel(Parcel dest) {
        dest.writeString(this.devPolicy);
        dest.writeString(this.emergencyPolicy);
        dest.writeString(this.userManager);
        dest.writeString(this.accountManagementInfo);
        dest.writeString(this.permissionPolicy);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        this.writeFieldsToParcel(dest);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator CREATOR = new WorkProfilePolicyInfoCreator();

    /**
     * Uses the application context and the two-argument superclass constructor, and restores the
     * five fields from the Parcel only, not from storage.
     */
    public WorkProfilePolicyInfo(Parcel in) {
        super(SppmApplication.getAppContext(), PreferenceInfoType.work_profile_policy_info);
        this.readFromParcel(in);
    }

    private void readFromParcel(Parcel in) {
        this.devPolicy = in.readString();
        this.emergencyPolicy = in.readString();
        this.userManager = in.readString();
        this.accountManagementInfo = in.readString();
        this.permissionPolicy = in.readString();
    }
}
