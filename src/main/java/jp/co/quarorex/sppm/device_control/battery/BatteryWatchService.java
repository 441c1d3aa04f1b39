/*
 * Keeps a BatteryLowReceiver registered for battery-changed broadcasts while the service runs. It
 * also holds the once-only alert flags that the receiver reads and writes. The static start
 * helpers may call into PolicyUtils2 before starting the service, and onDestroy unregisters the
 * receiver.
 */
package jp.co.quarorex.sppm.device_control.battery;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.IBinder;

import app.util.Logger;
import app.util.PolicyUtils2;

public class BatteryWatchService extends Service {
    BatteryLowReceiver batteryReceiver;
    boolean batteryLow1Alerted = false; // 1つめの警告を一度だけ表示する。
    boolean batteryLow2Alerted = false; // 2つめの警告を一度だけ表示する。

    /**
     * Turns level and scale into a percent, truncated toward zero; for example, level 45 with
     * scale 50 gives 0.9 and so 90. A missing or zero scale returns the raw level, and a missing
     * level gives 0.
     */
    final int getBatteryLevelPercent(Bundle bundle) {
        float batteryLevel = bundle.getInt(BatteryManager.EXTRA_LEVEL, 0);
        float batteryScale = bundle.getInt(BatteryManager.EXTRA_SCALE, 0);
        if (batteryScale > 0) {
            float f = batteryLevel / batteryScale;
            Logger.info("" + f);
            return (int) (f * 100.0f);
        }
        return (int) batteryLevel;
    }

    public BatteryWatchService() {
    }

    // チェックありで開始
    public static void start(Context context) {
        startWithCheck(context, false);
    }

    // skipCheck が false の場合は開始前にチェックする
    public static void startWithCheck(Context context, boolean skipCheck) {
        Intent intent = new Intent(context, BatteryWatchService.class);
        // When the check is on and the foreground service is not running, it is started first.
        // The service starts whatever the outcome.
        if (!skipCheck) if (!PolicyUtils2.shouldRestartForeground(context)) {
            // チェック NG の場合
            PolicyUtils2.startForegroundByMode(context);
        }

        context.startService(intent);
    }

    // 停止
    public static void stop(Context context) {
        Intent intent = new Intent(context, BatteryWatchService.class);
        context.stopService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (batteryReceiver != null) {
            unregisterReceiver(batteryReceiver);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        // The receiver is registered once per service instance, so repeated start commands do not
        // add duplicates.
        if (batteryReceiver == null) {
            batteryReceiver = new BatteryLowReceiver(this);
            // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current
            // battery status as soon as it is registered.
            registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        }

        // START_STICKY asks the system to recreate the service after it is killed. The new
        // instance starts with both flags false, so alerts that were already shown can appear
        // again.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
