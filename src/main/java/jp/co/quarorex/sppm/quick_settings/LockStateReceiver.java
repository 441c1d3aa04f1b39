/*
 * Listens for the device locked and unlocked local broadcasts that QuickSettingsActivity registers
 * for while it is resumed. On either one, it rebuilds the activity's settings source and redraws
 * its views.
 */
package jp.co.quarorex.sppm.quick_settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LockStateReceiver extends BroadcastReceiver {
    final QuickSettingsActivity activity;

    LockStateReceiver(QuickSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        switch (action) {
            // Both actions fall through to the same rebuild, because createSettingsSource reads
            // the current lock state itself.
            case "jp.co.quarorex.sppm.device_locked": // no break;
            case "jp.co.quarorex.sppm.device_unlocked":
                activity.settingsSource = activity.createSettingsSource();
                activity.refreshViews();
                break;
            default:
                break;
        }
    }
}
