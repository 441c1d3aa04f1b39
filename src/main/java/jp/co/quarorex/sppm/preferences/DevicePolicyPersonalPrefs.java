/*
 * Stores the single string device_local_policy_personal in the device_local_policy_personal_info
 * store, set directly or taken from a Bundle.
 */
package jp.co.quarorex.sppm.preferences;

import android.content.Context;
import android.os.Bundle;

/**
 * 端末ローカルポリシー情報
 */
public class DevicePolicyPersonalPrefs extends SettingsInfoBase {
    public DevicePolicyPersonalPrefs(Context context) {
        super(context, PreferenceInfoType.device_local_policy_personal_info);
    }

    @Override
    void applyBundle(Bundle bundle) {
        // The loop stops at the first matching key, and commit2 runs even when the Bundle lacks
        // it.
        for (String key : bundle.keySet()) {
            if ("device_local_policy_personal".equals(key)) {
                setDeviceLocalPolicyPersonal(bundle.getString(key));
                break;
            }
        }
        commit2();
    }

    // # Getter

    public String getDeviceLocalPolicyPersonal() {
        return getString("device_local_policy_personal");
    }

    // # Setter

    public void setDeviceLocalPolicyPersonal(String deviceLocalPolicyPersonal) {
        saveString("device_local_policy_personal", deviceLocalPolicyPersonal);
    }
}
