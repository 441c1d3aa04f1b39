/*
 * Converts a DevPolicy's system update mode into a SystemUpdatePolicy, or returns null when no
 * policy should be applied. It returns null when there is no DevPolicy, when the API level is
 * below 23, when the mode is empty or unrecognised, or when the windowed mode lacks a time. On
 * devices matching any of the three vendor checks, it also returns null when OTA OS upgrade is not
 * allowed.
 */
package jp.co.quarorex.sppm.device_control;

import android.annotation.TargetApi;
import android.app.admin.SystemUpdatePolicy;
import android.os.Build;
import android.text.TextUtils;

import jp.co.quarorex.android.sppm.mod.xperia.MdmPolicies;
import jp.co.quarorex.sppm_setup.SppmApplication;

@TargetApi(23)
public class SystemUpdatePolicyBuilder {
    private DevPolicy devPolicy;
    public SystemUpdatePolicyBuilder(DevPolicy devPolicy) {
        this.devPolicy = devPolicy;
    }

    public SystemUpdatePolicy getSystemUpdatePolicy() {

        if (devPolicy == null) {
            return null;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return null;
        }

        String policyMode = devPolicy.getSystemUpdateMode();
        if (TextUtils.isEmpty(policyMode)) {
            return null;
        }

        // On these devices, a disallowed OTA OS upgrade suppresses every mode, including POSTPONE.
        if (SppmApplication.isEsdkBelowThreshold() || MdmPolicies.isSupported() || SppmApplication.isSharpModInstalled()) {
            if(!devPolicy.isAllowOTAOSUpgrade()){
                return null;
            }
        }

        SystemUpdatePolicy policy = null;
        switch (policyMode) {
            case "INSTALL_AUTOMATIC": {
                policy = SystemUpdatePolicy.createAutomaticInstallPolicy();
                break;
            }
            case "POSTPONE": {
                policy = SystemUpdatePolicy.createPostponeInstallPolicy();
                break;
            }
            case "INSTALL_WINDOWED": {
                // The platform reads these as minutes since midnight, so 120 and 240 give a
                // 02:00–04:00 window. It throws IllegalArgumentException for values outside
                // 0–1439.
                int windowStart = devPolicy.getUpdateStartTime();
                int windowEnd = devPolicy.getUpdateEndTime();
                // 開始・終了時刻が両方とも設定されている場合のみ作成する
                if (windowStart >= 0 && windowEnd >= 0) {
                    policy = SystemUpdatePolicy.createWindowedInstallPolicy(windowStart, windowEnd);
                }
                break;
            }
        }
        // Unrecognised mode strings match no case and return null.
        return policy;
    }
}
