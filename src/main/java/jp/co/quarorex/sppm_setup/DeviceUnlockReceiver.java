/*
 * Counterpart of DeviceLockReceiver: on the device-unlocked broadcast it brings back the menu and
 * finishes the lock screen; any other action is ignored.
 */
package jp.co.quarorex.sppm_setup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DeviceUnlockReceiver extends BroadcastReceiver {
    final MenuDeviceLockActivity activity;

    DeviceUnlockReceiver(MenuDeviceLockActivity owner) {
        activity = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        switch (action) {
            case "jp.co.quarorex.sppm.device_unlocked": {
                // Menuへ復帰・Finish
                MenuActivity.start(activity.self);
                // The lock screen is finished only after the menu start has been requested.
                activity.finish();
                break;
            }
        }
    }
}
