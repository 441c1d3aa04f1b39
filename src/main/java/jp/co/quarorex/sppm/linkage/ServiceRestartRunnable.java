/*
 * Runnable that starts the service in the stored intent. If PolicyUtils2 reports the foreground
 * service is not running, it first calls restartForegroundAndPolling on the same context.
 */
package jp.co.quarorex.sppm.linkage;

import android.content.Context;
import android.content.Intent;

import app.util.PolicyUtils2;

class ServiceRestartRunnable implements Runnable {
    final Context context;
    final Intent intent;

    ServiceRestartRunnable(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    @Override
    public void run() {
        if (!PolicyUtils2.isForegroundServiceRunning(this.context)) {
            PolicyUtils2.restartForegroundAndPolling(this.context);
        }
        this.context.startService(this.intent);
    }
}
