package app.util.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

/**
 * AlarmManager へのアラーム登録と解除。
 */
public class AlarmScheduler {

    private final AlarmManager alarmManager;

    public AlarmScheduler(Context context) {
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * アラームを登録する (API 19 以降は OS が時刻をまとめることがある)。
     * @param type AlarmManager.RTC_WAKEUP など
     * @param triggerAtMillis 起動時刻
     * @param operation 起動する処理
     */
    public void set(int type, long triggerAtMillis, PendingIntent operation) {
        alarmManager.set(type, triggerAtMillis, operation);
    }

    /** set と同じ */
    public void setAlarm(int type, long triggerAtMillis, PendingIntent operation) {
        set(type, triggerAtMillis, operation);
    }

    /** set と同じ */
    public void schedule(int type, long triggerAtMillis, PendingIntent operation) {
        set(type, triggerAtMillis, operation);
    }

    /**
     * 指定時刻ちょうどに起動するアラームを登録する。
     */
    public void setExactAlarm(int type, long triggerAtMillis, PendingIntent operation) {
        if (Build.VERSION.SDK_INT >= 19) {
            alarmManager.setExact(type, triggerAtMillis, operation);
        } else {
            alarmManager.set(type, triggerAtMillis, operation);
        }
    }

    /**
     * アラームを解除する。
     */
    public void cancel(PendingIntent operation) {
        alarmManager.cancel(operation);
    }

    /** cancel と同じ */
    public void cancelAlarm(PendingIntent operation) {
        cancel(operation);
    }
}
