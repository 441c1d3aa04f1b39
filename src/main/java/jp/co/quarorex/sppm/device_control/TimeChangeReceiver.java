/*
 * Broadcast receiver that restarts the service's periodic policy check whenever the system time or
 * time zone changes, so that the timer's schedule follows the new clock.
 */
package jp.co.quarorex.sppm.device_control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.Timer;
import java.util.concurrent.TimeUnit;

/**
 * 時間変更のReceiver <br>
 * <p />
 *
 */
class TimeChangeReceiver extends BroadcastReceiver {

    final DeviceControlService service;

    TimeChangeReceiver(DeviceControlService service) {
        this.service = service;
    }

    /**
     * @return IntentFilter
     */
    public IntentFilter getIntentFilter() {
        IntentFilter mIntentFilter = new IntentFilter(
                Intent.ACTION_TIME_CHANGED);
        mIntentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        return mIntentFilter;
    }

    /* (non-Javadoc)
     * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // タイマーは、終了させる
        if (service.timer != null) {
            // Only a timer the service has already started is replaced; with no timer the
            // broadcast has no effect. cancelTimer is called before the field gets the new Timer.
            service.cancelTimer();

            // 再度生成
            service.timer = new Timer();
            // The new PolicyCheckTask first runs 10 ms from now and then repeats every 10,000 ms,
            // which is ten seconds.
            service.timer.schedule(new PolicyCheckTask(service), 10,
                    TimeUnit.SECONDS.toMillis(10));
        }
    }
}
