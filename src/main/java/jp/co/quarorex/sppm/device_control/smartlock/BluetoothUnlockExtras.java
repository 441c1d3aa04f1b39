/*
 * Writes a nested bundle under the Bluetooth unlock trust agent key, holding the enabled switch
 * and the given int array. It does nothing below API 23 or when the target bundle is null.
 */
package jp.co.quarorex.sppm.device_control.smartlock;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.PersistableBundle;

@TargetApi(Build.VERSION_CODES.M)
class BluetoothUnlockExtras {
    static void put(PersistableBundle configuration, boolean isEnabled, final int[] bluetoothDeviceIds) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && configuration != null) {
            PersistableBundle config = new PersistableBundle();
            config.putBoolean("enabled", isEnabled);
            config.putIntArray("disabled_major_classes", bluetoothDeviceIds);
            configuration.putPersistableBundle("google.trustagent.bluetoothunlock", config);
        }
    }
}
