/*
 * Disables keyguard trust agents when the device policy forbids Smart Lock, on API 23 and later.
 */
package jp.co.quarorex.sppm.device_control.keyguard;

import android.annotation.TargetApi;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.os.Build;

import app.util.PolicyUtils2;

import jp.co.quarorex.sppm.device_control.DevPolicy;

@TargetApi(Build.VERSION_CODES.M)
class SmartLockFlags implements FlagProvider {
    @Override
    public int applyFlags(Context context, int currentFlags) {
        final DevPolicy policy = PolicyUtils2.getDevPolicy(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && policy != null) {
            // The bit is set exactly when Smart Lock is not allowed. With no policy, or below API
            // 23, the flags are returned unchanged.
            boolean isEnabled = !policy.isAllowSmartLock();
            return withFlag(isEnabled, currentFlags);
        }
        return currentFlags;
    }

    private int withFlag(boolean isEnabled, int currentFlags) {
        if (isEnabled) {
            currentFlags |= DevicePolicyManager.KEYGUARD_DISABLE_TRUST_AGENTS;
        }
        return currentFlags;
    }
}
