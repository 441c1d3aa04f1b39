/*
 * Tracks Doze transitions for dynamic location recording. register subscribes this receiver to the
 * platform's device-idle-mode-changed broadcast. onReceive writes a doze-on or doze-off record
 * through DynamicLocationState only when the idle flag actually flips. register and unregister are
 * synchronized and guarded by the registered flag, so a repeated call in either direction returns
 * without doing anything.
 */
package jp.co.quarorex.sppm.receiver;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.PowerManager;

import jp.co.quarorex.sppm.location.DynamicLocationState;

@TargetApi(Build.VERSION_CODES.M)
public class DeviceIdleModeChangeReceiver extends BroadcastReceiver {

    /**
     * Set before registerReceiver is tried, so a registration that throws still leaves it true and
     * later register calls return early.
     */
    private volatile boolean registered = false;
    
    /**
     * Last state seen by this instance. It starts false, so the first idle broadcast records
     * doze-on, while a first non-idle broadcast records nothing.
     */
    private volatile boolean idleMode = false;
    
    public synchronized void register(Context context) {
        if (registered) {
            return;
        }
        registered = true;
        IntentFilter filter = new IntentFilter();
        filter.addAction(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED);
        try {
            context.registerReceiver(this, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void unregister(Context context) {
        if (!registered) {
            return;
        }
        try {
            context.unregisterReceiver(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cleared even when unregisterReceiver throws, so register can subscribe again afterwards.
        registered = false;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (!PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED.equals(action)) {
            return;
        }

        // Dozeモードの状態変化を受信
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

        DynamicLocationState state = new DynamicLocationState(context);

        // The device counts as idle when it is in device idle mode or when it is not interactive.
        // For example, a screen that is off before Doze begins already records doze-on.
        if (pm.isDeviceIdleMode() || !pm.isInteractive()) {
            // Dozeモードに入った
            if (!idleMode) {
                idleMode = true;
                state.recordDozeOn();
            }
        } else {
            // Dozeモードから出た
            if (idleMode) {
                idleMode = false;
                state.recordDozeOff();
            }
        }
    }
}
