/*
 * Background service that checks once a minute until device admin is active, then records the
 * device as encrypted and stops. onStartCommand stops at once when EncryptInfo already holds that
 * state. Otherwise it schedules an EncryptionCheckTask on the Timer; that task stops this service
 * when its check passes, and onDestroy cancels the Timer.
 */
package jp.co.quarorex.sppm.device_control.encrypt;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import app.util.PolicyUtils2;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import jp.co.quarorex.sppm.preferences.EncryptInfo;

public class EncryptService extends Service {
    /**
     * Passed to EncryptInfo and EncryptionCheckTask as this service's Context.
     */
    final EncryptService self = this;
    private Timer timer = new Timer();

    public static void launchDefault(Context context) {
        boolean checkIfEnabled = false;
        launch(context, checkIfEnabled);
    }

    public static void launch(Context context, boolean checkIfEnabled) {
        // With checkIfEnabled false, as launchDefault passes, the foreground service is started
        // first when it is not running.
        if (checkIfEnabled || PolicyUtils2.shouldRestartForeground(context)) {
        } else {
            PolicyUtils2.startForegroundByMode(context);
        }

        // Runs in both branches; with checkIfEnabled true, only the foreground step is skipped.
        context.startService(new Intent(context, EncryptService.class));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (timer != null) {
            timer.cancel();
            // A cancelled Timer cannot take new tasks, so it is nulled here and onStartCommand
            // creates a fresh one.
            timer = null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        EncryptInfo encryptInfo = new EncryptInfo(self);
        if (encryptInfo.isEncryptState()) {
            stopSelf();
            return Service.START_NOT_STICKY;
        }

        TimerTask task = new EncryptionCheckTask(this, self);
        if (timer == null) {
            timer = new Timer();
        }
        long delay = TimeUnit.SECONDS.toMillis(0);
        long period = TimeUnit.SECONDS.toMillis(60);
        // Runs at once and then every 60000 ms; each further start command while the service runs
        // adds one more task to the same Timer.
        timer.schedule(task, delay, period);

        // START_STICKY lets the system restart the service so the checking resumes.
        return Service.START_STICKY;
    }
}
