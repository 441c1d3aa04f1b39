/*
 * A sticky background service: each start command schedules EncryptNotificationTask on a Timer
 * three seconds later. createNotification builds an ongoing notification that opens the system
 * encryption screen. It does so only when the encryption policy is mandatory and SppmApplication
 * reports the device admin as inactive; otherwise it returns null. onDestroy starts the service
 * again before cancelling the timer.
 */
package jp.co.quarorex.sppm_setup;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import java.util.Timer;
import java.util.concurrent.TimeUnit;

import app.util.PolicyUtils2;

public class NotifyEncryptionService extends Service {

    final NotifyEncryptionService self = this;

    /**
     * A single Timer thread runs every scheduled notification task; it is cancelled only in
     * onDestroy.
     */
    private final Timer timer = new Timer();

    public static void start(Context context) {
        start(context, false);
    }

    /**
     * Unless the caller already runs the foreground service, it is started first when it is not
     * running.
     */
    public static void start(Context context, boolean forceAllowAutoStart) {
        // The foreground step runs only when forceAllowAutoStart is false and
        // shouldRestartForeground returns false. With true passed in, only startService runs.
        if (!forceAllowAutoStart && !PolicyUtils2.shouldRestartForeground(context)) {
            PolicyUtils2.startForegroundByMode(context);
        }
        context.startService(new Intent(context, NotifyEncryptionService.class));
    }

    /**
     * Returns null for the device whose Build.MODEL is "FZ-X1" and whenever the policy and admin
     * conditions are not both met.
     */
    final Notification createNotification(Service context) {
        if (Build.MODEL.equals("FZ-X1")) {
            return null;
        }

        if (PolicyUtils2.getDevEncryptionPolicyOrDefault(context).isMandatoryEncryption()
                && SppmApplication.isDeviceAdminInactive(context)) {
            // 暗号化を促す通知を出す
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                    new Intent(DevicePolicyManager.ACTION_START_ENCRYPTION), 0
            );
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, ChannelType.PRIMARY.getChannelId());
            builder.setContentIntent(contentIntent);
            builder.setContentTitle(context.getText(R.string.app_name));
            builder.setSmallIcon(R.drawable.ic_launcher);
            builder.setTicker(context.getText(R.string.notify_encrypt_ticker));
            builder.setContentText(context.getText(R.string.notify_encrypt_text));
            builder.setOngoing(true);

            Notification notify = builder.build();
            // Assigning instead of OR-ing leaves FLAG_ONGOING_EVENT as the notification's only
            // flag.
            notify.flags = Notification.FLAG_ONGOING_EVENT;

            return notify;
        }

        return null;
    }

    public void onCreate() {
        super.onCreate();
    }

    public void onDestroy() {
        super.onDestroy();
        try {
            // Restarting from onDestroy keeps the service coming back. The catch covers
            // startService failures, such as the IllegalStateException newer Android versions
            // throw for background starts.
            start(self);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Cancelling stops the timer thread, and purging drops tasks that never ran.
        timer.cancel();
        timer.purge();
    }

    public IBinder onBind(Intent intent) {
        return null;
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        // Every start command adds another one-shot task, so repeated starts queue several runs on
        // the same timer.
        timer.schedule(new EncryptNotificationTask(this),
                TimeUnit.SECONDS.toMillis(3L)
        );

        return START_STICKY;
    }
}
