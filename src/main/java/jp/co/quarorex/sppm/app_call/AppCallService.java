/*
 * Keeps a daily alarm for the app-call time and shows AppCallActivity once that time has passed.
 * startIfConfigured starts the service only when an AppCallPolicy with a start time exists;
 * otherwise it clears the schedule. onHandleIntent compares the stored next-call timestamp with
 * now, opens the activity and records the call time if it is due, then rescheduleAlarm computes
 * the next HHMM occurrence after the last call and stores it. ConnectPreferences holds this
 * next/last state between runs, and the alarm's PendingIntent restarts this service.
 */
package jp.co.quarorex.sppm.app_call;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import app.util.PolicyUtils2;
import app.util.alarm.AlarmScheduler;

import java.util.Calendar;

import jp.co.quarorex.sppm.device_control.AppCallPolicy;
import jp.co.quarorex.sppm.preferences.ConnectPreferences;
import jp.co.quarorex.sppm_setup.BaseIntentService;

/**
 * AlarmManagerからスケジュールされたタイミングで呼び出され
 * 次回のアラームのセット、及びアプリ起動通知画面の表示処理を行う
 */
public class AppCallService extends BaseIntentService {

    public AppCallService() {
        super(AppCallService.class.getSimpleName());
    }

    /**
     * アラーム時刻を求める
     * @param context context
     * @param startTimeMs スタート時刻（ミリ秒）
     * @return 次にアラーム発報する時刻を返す
     */
    private static long computeAlarmTime(Context context, long startTimeMs) {
        // Expects startTime as four HHMM digits. Returns 0 when there is no policy or no start
        // time, which rescheduleAlarm treats as a signal to clear the schedule.
        AppCallPolicy policy = PolicyUtils2.getAppCallPolicy(context);
        if (policy == null) {
            return 0;
        }
        String startTime = policy.getStartTime();
        if (startTime == null || startTime.isEmpty()) {
            return 0;
        }
        // Example: "0930" splits into "09" and "30"; the leading-zero steps below turn "09" into
        // "9", and the two parse to 9 and 30.
        String hoursStr = startTime.substring(0, 2);
        String minutesStr = startTime.substring(2, 4);

        if (startTime.charAt(0) == '0') {
            hoursStr = String.valueOf(startTime.charAt(1));
        }
        if (startTime.charAt(2) == '0') {
            minutesStr = String.valueOf(startTime.charAt(3));
        }
        int hours = Integer.parseInt(hoursStr);
        int minutes = Integer.parseInt(minutesStr);

        Calendar calendar = PolicyUtils2.getJapanCalendar();
        calendar.setTimeInMillis(startTimeMs);
        calendar.set(Calendar.HOUR_OF_DAY, hours);
        calendar.set(Calendar.MINUTE, minutes);
        calendar.set(Calendar.SECOND, 0);
        // If today's HH:MM:00 is already before the start instant, the next day is used. A start
        // at 10:00 with "0930" yields 09:30 the next day, while a start at 08:00 yields 09:30 the
        // same day. An exact match is not moved and falls to the Long.MAX_VALUE branch below.
        if (startTimeMs > calendar.getTimeInMillis()) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        long alarmTime = calendar.getTimeInMillis();
        // Any result that is not strictly after the start instant is returned as Long.MAX_VALUE.
        if (startTimeMs < alarmTime && alarmTime < Long.MAX_VALUE) {
            return alarmTime;
        } else {
            return Long.MAX_VALUE;
        }
    }

    /**
     * アラームをキャンセル（削除）する
     * @param context context
     */
    private static void cancelAlarm(Context context) {
        Intent intent = new Intent(context, AppCallService.class);
        // Built exactly like scheduleAlarm's (same class, request code 0, no flags), so this
        // PendingIntent matches the scheduled one and cancel removes it.
        PendingIntent operation = PendingIntent.getService(context, 0, intent, 0);
        AlarmScheduler scheduler = new AlarmScheduler(context);
        scheduler.cancel(operation);
    }

    /**
     * アラームをセットする
     * @param context context
     * @param nextTime アラームをセットしたい時刻
     */
    private static void scheduleAlarm(Context context, long nextTime) {
        Intent intent = new Intent(context, AppCallService.class);
        PendingIntent operation = PendingIntent.getService(context, 0, intent, 0);
        AlarmScheduler scheduler = new AlarmScheduler(context);
        scheduler.schedule(0, nextTime, operation);

        // 起動予定時刻の保存
        ConnectPreferences preferences = new ConnectPreferences(context);
        // onHandleIntent later compares this stored time with the clock to decide whether the
        // notice is due.
        preferences.setNextAppCallTs(nextTime);
        preferences.commit2();
    }

    /**
     * 次回アラームのセットを行う
     * @param context context
     */
    private static void rescheduleAlarm(Context context) {
        ConnectPreferences preferences = new ConnectPreferences(context);
        long lastCallTime = preferences.getLastAppCallTs();
        long currentTime = System.currentTimeMillis();
        // When there is no previous call (0), or the recorded call lies in the future (e.g. after
        // the clock was set back), the computation starts from now.
        if (lastCallTime == 0 || lastCallTime > currentTime) {
            lastCallTime = currentTime;
        }
        long alarmTime = computeAlarmTime(context, lastCallTime);
        if (0 < alarmTime) {
            scheduleAlarm(context, alarmTime);
        } else {
            resetSchedule(context);
        }
    }

    /**
     * サービス実行
     * @param context context
     */
    public static void start(Context context) {
        // Goes through the foreground permission check, unlike startIfConfigured(context, true).
        startIfConfigured(context, false);
    }

    /**
     * サービス実行
     * @param context context
     * @param releaseLock trueの場合は権限チェックを行わない
     */
    public static void startIfConfigured(Context context, boolean releaseLock) {
        AppCallPolicy policy = PolicyUtils2.getAppCallPolicy(context);
        if (policy == null) {
            resetSchedule(context);
            return;
        }
        String nextTime = policy.getStartTime();
        if (nextTime == null || nextTime.isEmpty()) {
            // 次回実行予定時刻が存在しない場合はポリシーがない場合と同じとみなしてスケジュールをリセットする
            resetSchedule(context);
            return;
        }
        Intent intent = new Intent(context, AppCallService.class);

        // With releaseLock true, the shouldRestartForeground check and the startForegroundByMode
        // request are skipped before the service starts.
        if (!releaseLock) {
            // 権限チェック
            if (!PolicyUtils2.shouldRestartForeground(context)) {
                // 権限が無い場合には権限を要求する
                PolicyUtils2.startForegroundByMode(context);
            }
        }

        context.startService(intent);
    }

    /**
     * Activity表示
     */
    private void openAppCallActivity() {
        Intent intent = new Intent(this, AppCallActivity.class);
        // 新しいタスクとして起動する
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP;
        intent.setFlags(flags);
        startActivity(intent);
    }

    public static void resetSchedule(Context context) {
        ConnectPreferences preference = new ConnectPreferences(context);
        // 前回及び次回の実行時刻をリセット
        preference.setNextAppCallTs(0);
        // With both timestamps cleared, the next onHandleIntent sees nextTime 0 and shows no
        // notice until a new schedule is stored.
        preference.setLastAppCallTs(0);
        preference.commit2();

        // アラームのキャンセル
        cancelAlarm(context);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        ConnectPreferences preferences = new ConnectPreferences(this);

        long nextTime = preferences.getNextAppCallTs();
        long currentTime = System.currentTimeMillis();
        // The notice fires on the first run after the scheduled time, so an alarm delivered late
        // still shows it; a nextTime of 0 (never scheduled or reset) never shows it.
        if (nextTime != 0 && nextTime < currentTime) {
            // Activityの起動（表示）
            openAppCallActivity();
            // 最終実行時刻の保存
            preferences.setLastAppCallTs(currentTime);
            // Saving now as the last call makes rescheduleAlarm compute from now, so the next
            // alarm is the following day's HH:MM rather than the one just passed.
            preferences.commit2();
        }

        // 次回以降のアラーム設定
        rescheduleAlarm(this);
    }
}
