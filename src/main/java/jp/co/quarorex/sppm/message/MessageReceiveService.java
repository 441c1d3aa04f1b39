/*
 * Polls for delivered messages and launches the screen that shows them. Either start or the
 * service's own alarm reaches onStartCommand, which takes the next unfinished message from
 * DeliveryMessageDao. When that message's show state is wait, it starts MessageDialogBaseActivity
 * or NotifyDialogBaseActivity, setting the show state first so the next poll does not start it
 * again. scheduleAlarm then books the next run intervalSeconds later with an interval action, or
 * with a stop action once nothing is left; a run that arrives with stop cancels instead of
 * rescheduling.
 */
package jp.co.quarorex.sppm.message;

import android.app.AlarmManager;
import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.SystemClock;

import app.util.Logger;
import app.util.PolicyUtils2;
import app.util.alarm.AlarmScheduler;

import jp.co.quarorex.sppm.device_control.DevicePolicyController;

/**
 * メッセージ表示サービス
 *
 */
public class MessageReceiveService extends Service {

    private static final String ACTION_NOTIFY_INTENT = "interval";
    private static final String ACTION_START_INTENT = "start";
    private static final String ACTION_STOP_INTENT = "stop";
    /**
     * Poll period in seconds; 3 schedules the alarm at elapsedRealtime() + 3000 ms.
     */
    long intervalSeconds = 3;

    private boolean isKeyguardLocked() {
        KeyguardManager manager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        return manager.inKeyguardRestrictedInputMode();
    }

    private boolean isScreenInteractive() {
        PowerManager manager = (PowerManager) getSystemService(POWER_SERVICE);
        return manager.isInteractive();
    }

    private void showMessageDialog(DeliveryMessageDao dao, String messageId) {
        dao.updateStates(messageId, "showing", null, null);
        Intent intent = new Intent(this, MessageDialogBaseActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
        intent.putExtra("messageId", messageId);
        startActivity(intent);
    }

    private void showNotifyDialog(DeliveryMessageDao dao, String messageId) {
        dao.updateStates(messageId, "under_showing", null, null);
        Intent intent = new Intent(this, NotifyDialogBaseActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
        intent.putExtra("messageId", messageId);
        startActivity(intent);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, MessageReceiveService.class);
        intent.setAction(ACTION_START_INTENT);
        if (!PolicyUtils2.shouldRestartForeground(context)) {
            PolicyUtils2.startForegroundByMode(context);
        }
        context.startService(intent);
    }

    public void scheduleAlarm(Intent orgIntent, Intent nextIntent) {
        AlarmScheduler scheduler = new AlarmScheduler(this);
        PendingIntent pendingIntent = PendingIntent.getService(this, 0, nextIntent, 0);
        // A start or interval intent always books one more run, even when nextIntent carries the
        // stop action; only a run that itself arrived with stop cancels. A null intent, as a
        // sticky restart delivers, books nothing, so polling resumes only on the next start.
        if (orgIntent != null) {
            if (ACTION_START_INTENT.equals(orgIntent.getAction()) ||
                    ACTION_NOTIFY_INTENT.equals(orgIntent.getAction())) {
                Logger.info("continue");
                scheduler.setAlarm(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                        SystemClock.elapsedRealtime() + (intervalSeconds * 1000), pendingIntent);
            } else if (ACTION_STOP_INTENT.equals(orgIntent.getAction())) {
                Logger.info("cancel");
                scheduler.cancelAlarm(pendingIntent);
            }
        }
    }

    public Intent createAlarmIntent(boolean isFinishService) {
        Intent intent = new Intent();
        intent.setClassName(getPackageName(), MessageReceiveService.class.getName());
        if (!isFinishService) {
            intent.setAction(ACTION_NOTIFY_INTENT);
        } else {
            intent.setAction(ACTION_STOP_INTENT);
        }
        return intent;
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
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        DeliveryMessageDao dao = new DeliveryMessageDao(this);
        DeliveredMessage message = dao.getNextUnfinishedMessage();
        if (message == null) {
            // With no unfinished message, polling continues while any message is under_finish,
            // waiting for the unlock that MessageReceiver turns into wait. Otherwise the next run
            // carries stop and ends the loop.
            boolean hasUnderFinish = dao.hasShowState("under_finish");
            if (hasUnderFinish) {
                scheduleAlarm(intent, createAlarmIntent(false));
            } else {
                scheduleAlarm(intent, createAlarmIntent(true));
            }
            return Service.START_STICKY;
        }
        Intent alarmIntent = createAlarmIntent(false);
        boolean isLocked = isKeyguardLocked();
        if ("wait".equals(message.stateShow)) {
            DevicePolicyController controller = new DevicePolicyController(this);
            // On Android 11 and later, when the app is profile owner, the dialog is shown only if
            // the device is unlocked and the screen is on. Otherwise the message stays in wait and
            // is tried again on the next poll.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && controller.isProfileOwner()) {
                if (!isLocked && isScreenInteractive()) {
                    showMessageDialog(dao, message.messageId);
                }
            } else if (isLocked) {
                // While the device is locked, messages flagged onLock get the full dialog over the
                // lock screen. The rest get the notify dialog, which marks them under_showing.
                if (message.onLock) {
                    showMessageDialog(dao, message.messageId);
                } else {
                    showNotifyDialog(dao, message.messageId);
                }
            } else {
                showMessageDialog(dao, message.messageId);
            }
        }
        scheduleAlarm(intent, alarmIntent);
        return Service.START_STICKY;
    }

}
