/*
 * Builds the keyguard disabled-feature mask by chaining the flag providers and passes it to
 * DevicePolicyController. On an organization-owned device with a managed profile, the mask is
 * computed twice. The profile variant goes to the parent-aware setter, and the plain variant goes
 * to the direct setter.
 */
package jp.co.quarorex.sppm.device_control.keyguard;

import android.content.Context;

import jp.co.quarorex.sppm.device_control.DevicePolicyController;

public class LockFlagApplier {
    /**
     * Starts from zero and ORs in each provider in turn, so the order does not change the result.
     * Only the first provider depends on isLockProfile, and it differs only in which fingerprint
     * allowance it reads.
     */
    private static int computeFlags(Context context, boolean isLockProfile) {
        int flags = 0;
        // プロファイルかプロビジョンか判定して処理振り分け
        FlagProvider keyguard = isLockProfile ? new PrivateKeyguardFlags() : new KeyguardFlags();
        flags = keyguard.applyFlags(context, flags);
        flags = new HomeKeyFlags().applyFlags(context, flags);
        flags = new SmartLockFlags().applyFlags(context, flags);
        flags = new LockScreenFlags().applyFlags(context, flags);
        return flags;
    }

    public static void applyPolicy(Context context) {
        final DevicePolicyController devicePolicyController = new DevicePolicyController(context,
                true);
        // プロファイル（親）プロファイル（子）適正なフラグ計算
        int flags = computeFlags(context, devicePolicyController.isOrganizationOwnedWithManagedProfile());
        devicePolicyController.setKeyguardDisabledFeaturesWithParent(flags, devicePolicyController.isOrganizationOwnedWithManagedProfile());

        if (devicePolicyController.isOrganizationOwnedWithManagedProfile()) {
            int flags2 = computeFlags(context, /* isLockProfile= */ false);
            devicePolicyController.setKeyguardDisabledFeatures(flags2);
        }
    }
}
