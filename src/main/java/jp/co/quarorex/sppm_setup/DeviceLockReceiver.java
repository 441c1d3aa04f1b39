/*
 * Broadcast receiver for the menu screen. On the device-locked action, and only on API 26 or
 * later, it starts MenuDeviceLockActivity and finishes the menu.
 */
package jp.co.quarorex.sppm_setup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

class DeviceLockReceiver extends BroadcastReceiver {
    final MenuActivity activity;

    DeviceLockReceiver(MenuActivity owner) {
        activity = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        switch (action) {
            case "jp.co.quarorex.sppm.device_locked": {
                // Below API 26 the lock broadcast is ignored and the menu stays open.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Intent lockIntent = new Intent(activity.self, MenuDeviceLockActivity.class);
                    activity.startActivity(lockIntent);
                    activity.finish();
                }
                break;
            }
        }
    }
}
