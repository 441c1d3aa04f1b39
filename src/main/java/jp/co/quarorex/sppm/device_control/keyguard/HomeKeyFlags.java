/*
 * Adds the all-widgets keyguard disabled bit when the system policy holds a home key hash.
 * Otherwise the incoming flags pass through untouched.
 */
package jp.co.quarorex.sppm.device_control.keyguard;

import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.text.TextUtils;

import app.util.PolicyUtils2;

import jp.co.quarorex.sppm.device_control.SystemPolicy;

class HomeKeyFlags implements FlagProvider {
    @Override
    public int applyFlags(Context context, int currentFlags) {
        SystemPolicy policy = PolicyUtils2.getSystemPolicy(context);
        if (policy != null) {
            // A null or empty hash counts as unset, so no bit is added. A null policy also leaves
            // the flags unchanged.
            return withFlag(!TextUtils.isEmpty(policy.getHomeKeyHash()), currentFlags);
        }
        return currentFlags;
    }

    private int withFlag(boolean isEnabled, int currentFlags) {
        if (isEnabled) {
            currentFlags |= DevicePolicyManager.KEYGUARD_DISABLE_WIDGETS_ALL;
        }
        return currentFlags;
    }
}
