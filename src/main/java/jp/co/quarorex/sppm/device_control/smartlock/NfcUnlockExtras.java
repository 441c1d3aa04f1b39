/*
 * Puts the NFC unlock trust agent config into the given bundle, with the enabled, unsecure tag and
 * secure tag switches all set to the same value. A null target, or an API below 23, skips it.
 */
package jp.co.quarorex.sppm.device_control.smartlock;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.PersistableBundle;

@TargetApi(Build.VERSION_CODES.M)
class NfcUnlockExtras {
    static void put(PersistableBundle configuration, boolean isEnabled) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && configuration != null) {
            PersistableBundle config = new PersistableBundle();
            config.putBoolean("enabled", isEnabled);
            config.putBoolean("unsecure_tag_enabled", isEnabled);
            config.putBoolean("secure_tag_enabled", isEnabled);
            configuration.putPersistableBundle("google.trustagent.nfcunlock",
                    config);
        }
    }
}
