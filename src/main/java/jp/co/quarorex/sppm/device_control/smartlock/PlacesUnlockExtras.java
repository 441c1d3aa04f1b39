/*
 * Writes the places unlock trust agent config, setting both the enabled and custom places switches
 * from the one flag. It is skipped below API 23 or when the target bundle is null.
 */
package jp.co.quarorex.sppm.device_control.smartlock;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.PersistableBundle;

@TargetApi(Build.VERSION_CODES.M)
class PlacesUnlockExtras {
    static void put(PersistableBundle configuration, boolean isEnabled) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && configuration != null) {
            PersistableBundle config = new PersistableBundle();
            config.putBoolean("enabled", isEnabled);
            config.putBoolean("custom_places_enabled", isEnabled);
            configuration.putPersistableBundle("google.trustagent.placesunlock", config);
        }
    }
}
