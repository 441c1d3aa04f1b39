/*
 * When a device policy exists on API 23 or later, recomputes and sets the keyguard
 * disabled-feature mask through LockFlagApplier. Then, if Smart Lock is forbidden, it sends a
 * trust agent configuration built by SmartLockExtras from the per-method allowances.
 */
package jp.co.quarorex.sppm.device_control.smartlock;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.PersistableBundle;

import app.util.PolicyUtils2;

import jp.co.quarorex.sppm.device_control.DevPolicy;
import jp.co.quarorex.sppm.device_control.DevicePolicyController;
import jp.co.quarorex.sppm.device_control.keyguard.LockFlagApplier;

@TargetApi(Build.VERSION_CODES.M)
public class SmartLockApplier {
    public static void applySmartLock(Context context) {
        final DevPolicy policy = PolicyUtils2.getDevPolicy(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && policy != null) {
            applyPolicy(context, policy);
        }
    }

    private static void applyPolicy(Context context, DevPolicy policy) {
        // flag作成
        LockFlagApplier.applyPolicy(context);
        final DevicePolicyController devicePolicyController = new DevicePolicyController(context, true);
        final DevPolicy devPolicy = PolicyUtils2.getDevPolicy(context);

        if (!policy.isAllowSmartLock()) {
            final PersistableBundle config = SmartLockExtras.buildBundle(devPolicy);
            devicePolicyController.setKeyguardTrustAgentConfig(config);
        }
    }
}
