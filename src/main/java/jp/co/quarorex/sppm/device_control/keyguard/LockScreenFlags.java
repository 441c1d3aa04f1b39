/*
 * While LockStateManager reports the locked state, adds the secure camera and fingerprint disabled
 * bits on API 26 and later. Otherwise the flags pass through.
 */
package jp.co.quarorex.sppm.device_control.keyguard;

import android.annotation.TargetApi;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.os.Build;

import jp.co.quarorex.sppm.lock.LockStateManager;

@TargetApi(26)
public class LockScreenFlags implements FlagProvider {
    @Override
    public int applyFlags(Context context, int currentFlags) {
        // Below API 26 the lock state is never read, so no bits are added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean isEnabled = new LockStateManager(context).isLockedState();
            currentFlags = withFlag(isEnabled, currentFlags);
        }
        return currentFlags;
    }

    private int withFlag(boolean isEnabled, int currentFlags) {
        if (isEnabled) {
            currentFlags |= DevicePolicyManager.KEYGUARD_DISABLE_SECURE_CAMERA;
            currentFlags |= DevicePolicyManager.KEYGUARD_DISABLE_FINGERPRINT;
        }
        return currentFlags;
    }
}
