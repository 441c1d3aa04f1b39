/*
 * Builds one trust agent configuration bundle from the device policy. It holds a nested entry for
 * each of the six unlock methods, keyed by the agent's name.
 */
package jp.co.quarorex.sppm.device_control.smartlock;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.PersistableBundle;

import jp.co.quarorex.sppm.device_control.DevPolicy;

@TargetApi(Build.VERSION_CODES.M)
public class SmartLockExtras {
    public static PersistableBundle buildBundle(DevPolicy policy) {
        final PersistableBundle config = new PersistableBundle();
        NfcUnlockExtras.put(config, policy.isAllowSmartLockNfc());
        // No Bluetooth int array is supplied, so that key is stored with a null array.
        BluetoothUnlockExtras.put(config, policy.isAllowSmartLockBluetooth(), null);
        FaceUnlockExtras.put(config, policy.isAllowSmartLockFace());
        OnBodyUnlockExtras.put(config, policy.isAllowSmartLockOnBody());
        PlacesUnlockExtras.put(config, policy.isAllowSmartLockPlace());
        VoiceUnlockExtras.put(config, policy.isAllowSmartLockVoice());
        return config;
    }
}
