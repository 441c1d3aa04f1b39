/*
 * Persists compliance-action settings (lock type, wipe type, private lock type) as strings and
 * turns two of them back into typed answers. applyBundle copies recognized keys through the
 * setters and commits once at the end; the getters read the stored strings directly.
 */
package jp.co.quarorex.sppm.preferences;

import android.content.Context;
import android.os.Bundle;

import java.util.Set;

public class ComplianceActionPreferences extends SettingsInfoBase {

    public ComplianceActionPreferences(Context context) {
        super(context, PreferenceInfoType.compliance_action_info, true);
    }

    @Override
    public void applyBundle(Bundle bundle) {
        Set<String> keys = bundle.keySet();
        for (String key : keys) {
            if ("compliance_action_lock_type".equals(key)) {
                setComplianceActionLockType(bundle.getString(key));
            } else if ("compliance_action_wipe_type".equals(key)) {
                setComplianceWipeType(bundle.getString(key));
            } else if ("private_compliance_action_lock_type".equals(key)) {
                setPrivateComplianceActionLockType(bundle.getString(key));
            }
        }
        commit2();
    }

    public WipeType getComplianceWipeType() {
        // Only an exact match of WIPE_DEVICE's value selects WIPE_DEVICE; a missing, empty or any
        // other stored string falls through to WIPE_WORK_PROFILE.
        return WipeType.WIPE_DEVICE.getValue().equals(getString("compliance_action_wipe_type")) ? WipeType.WIPE_DEVICE : WipeType.WIPE_WORK_PROFILE;
    }

    public boolean isPrivateLockType() {
        // True only for the exact string "1"; "0", a missing value or "true" all read as false.
        return "1".equals(getString("private_compliance_action_lock_type"));
    }

    public void setComplianceActionLockType(String complianceActionLockType) {
        saveString("compliance_action_lock_type", complianceActionLockType);
    }

    public void setComplianceWipeType(String complianceActionWipeType) {
        saveString("compliance_action_wipe_type", complianceActionWipeType);
    }

    public void setPrivateComplianceActionLockType(String privateComplianceActionLockType) {
        saveString("private_compliance_action_lock_type", privateComplianceActionLockType);
    }
}
