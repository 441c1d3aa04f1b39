/*
 * Turns the device policy's keyguard allowances into disabled-feature bits for the non-profile
 * path of LockFlagApplier. applyFlags fetches the policy, and restrictKeyguard ORs in one bit for
 * each allowance that is denied.
 */
package jp.co.quarorex.sppm.device_control.keyguard;

import android.app.admin.DevicePolicyManager;
import android.content.Context;

import app.util.PolicyUtils2;

import jp.co.quarorex.sppm.device_control.DevPolicy;

public class KeyguardFlags implements FlagProvider {

    /**
     * Each check only adds bits and never clears them, so bits from earlier chain steps survive.
     * For example, denying camera and fingerprint yields currentFlags | SECURE_CAMERA |
     * FINGERPRINT.
     */
    private int restrictKeyguard(DevPolicy policy, int currentFlags) {
        if (!policy.isAllowKeyguardSecureCamera()) {
            currentFlags |= DevicePolicyManager.KEYGUARD_DISABLE_SECURE_CAMERA;
        }
        if (!policy.isAllowKeyguardAllNotifications()) {
            currentFlags |= DevicePolicyManager.KEYGUARD_DISABLE_SECURE_NOTIFICATIONS;
        }
        if (!policy.isAllowKeyguardUnredactedNotifications()) {
            currentFlags |= DevicePolicyManager.KEYGUARD_DISABLE_UNREDACTED_NOTIFICATIONS;
        }
        if (!policy.isAllowKeyguardFingerprintUnlock()) {
            currentFlags |= DevicePolicyManager.KEYGUARD_DISABLE_FINGERPRINT;
        }
        if (!policy.isAllowKeyguardAllKeyguardFeatures()) {
            currentFlags |= DevicePolicyManager.KEYGUARD_DISABLE_FEATURES_ALL;
        }
        return currentFlags;
    }

    @Override
    public int applyFlags(Context context, int currentFlags) {
        final DevPolicy policy = PolicyUtils2.getDevPolicy(context);
        // Without a policy nothing is restricted, and the input is returned as is.
        if (policy != null) {
            currentFlags = restrictKeyguard(policy, currentFlags);
        }
        return currentFlags;
    }
}
