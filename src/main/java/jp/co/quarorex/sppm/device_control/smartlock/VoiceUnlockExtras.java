/*
 * Stores the voice unlock trust agent's enabled switch as a nested bundle under its key. Nothing
 * is written below API 23 or into a null target.
 */
package jp.co.quarorex.sppm.device_control.smartlock;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.PersistableBundle;

@TargetApi(Build.VERSION_CODES.M)
public class VoiceUnlockExtras {
    static void put(PersistableBundle configuration, boolean isEnabled) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && configuration != null) {
            PersistableBundle config = new PersistableBundle();
            config.putBoolean("enabled", isEnabled);
            configuration.putPersistableBundle("google.trustagent.voiceunlock", config);
        }
    }
}
