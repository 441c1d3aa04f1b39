/*
 * Maps device policy allowances to disabled bits in the same way as KeyguardFlags, and is used for
 * the lock profile path of LockFlagApplier. The one difference is that fingerprint follows the
 * private keyguard fingerprint allowance. A null policy returns the flags unchanged.
 */
package jp.co.quarorex.sppm.device_control.keyguard;

import android.app.admin.DevicePolicyManager;
import android.content.Context;

import app.util.PolicyUtils2;

import jp.co.quarorex.sppm.device_control.DevPolicy;

public class PrivateKeyguardFlags implements FlagProvider {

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
        // Unlike KeyguardFlags, this check reads the private fingerprint setting. The profile and
        // device masks can therefore differ only in the FINGERPRINT bit.
        if (!policy.isAllowPrivateKeyguardFingerprintUnlock()) {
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
        if (policy != null) {
            currentFlags = restrictKeyguard(policy, currentFlags);
        }
        return currentFlags;
    }
}
