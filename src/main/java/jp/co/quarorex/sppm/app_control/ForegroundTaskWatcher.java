/*
 * Polls the device's top task every 100 ms on its own thread. It calls the subclass's
 * onForegroundChanged when the top activity's class name differs from the last reported one, or
 * when the same activity has been seen pollCount times in a row. Subclasses supply both callbacks,
 * and onWatchStopped runs once when the loop ends. Stopping goes through requestStop, which sets a
 * volatile flag and interrupts any sleep in progress.
 */
package jp.co.quarorex.sppm.app_control;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * フォアグラウンドタスクを監視するスレッド
 */
public abstract class ForegroundTaskWatcher extends Thread {

    protected ActivityManager activityManager;

    /**
     * Marked volatile so that a value written by requestStop on another thread is seen by the loop
     * in run.
     */
    private volatile boolean stopRequested = false;

    /**
     * Fixed switches: with these values the identifier is the top activity's class name, and a
     * pollCount of 0 never reports an unchanged activity again.
     */
    private final boolean skipOnZeroCount = true;
    private final boolean matchByPackage = false;
    private final int pollCount;

    private boolean isStopRequested() {
        return stopRequested;
    }

    /**
     * Gets the ActivityManager lazily from the application context and returns the single topmost
     * task, or null when the list is null or empty. The method is synchronized so the lazy
     * assignment does not race with calls from other threads.
     */
    protected synchronized ActivityManager.RunningTaskInfo getForegroundTask() {
        if (activityManager == null) {
            activityManager =
                    (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        }

        List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.getRunningTasks(1);

        if (taskInfo == null || taskInfo.isEmpty()) return null;

        return taskInfo.get(0);
    }

    /**
     * スレッドの停止を要求する。すぐに停止はされない。
     */
    public final void requestStop() {
        stopRequested = true;
        // The interrupt makes waitPollInterval throw, which ends run. If the thread is not
        // sleeping at that moment, the next sleep throws at once.
        interrupt();
    }

    /**
     * ポーリング間隔(100ミリ秒)を待つ。
     * @throws InterruptedException スレッドの終了が要求された場合
     */
    protected void waitPollInterval() throws InterruptedException {
        final TimeUnit tu = TimeUnit.MILLISECONDS;
        tu.sleep(100);
    }

    /**
     * フォアグラウンドタスクのポーリングを開始する。
     * アクティビティが変更された際、または変化のないまま pollCount 回ポーリングした際にコールバックする。
     */
    @Override
    public final void run() {
        try {
            int count = 0;
            String foregroundIdentifier = null;

            while (!isStopRequested()) {
                final ActivityManager.RunningTaskInfo taskInfo = getForegroundTask();

                if (taskInfo == null) {
                    waitPollInterval();
                    continue;
                }

                final ComponentName cn = taskInfo.topActivity;
                String activityIdentifier;

                if (matchByPackage)
                    activityIdentifier = cn.getPackageName();
                else
                    activityIdentifier = cn.getClassName();

                // An empty identifier, or one equal to the last reported one, counts as unchanged.
                // On the first poll foregroundIdentifier is null, so any non-empty identifier is
                // reported at once. Example with pollCount 3: after a report, unchanged polls
                // raise count to 1, 2 and 3, and at 3 the same task is reported again.
                if (TextUtils.isEmpty(activityIdentifier)
                        || (foregroundIdentifier != null
                        && foregroundIdentifier.equals(activityIdentifier))) {
                    // 変化がない場合は待機し、指定回数に達するまで通知しない
                    waitPollInterval();

                    // With pollCount 0 an unchanged activity is only waited on, never reported
                    // again.
                    if (skipOnZeroCount && pollCount == 0)
                        continue;

                    count ++;

                    if (count < pollCount)
                        continue;
                }

                onForegroundChanged(taskInfo);
                // The identifier is remembered only after the callback returns, and the counter
                // restarts, so the next run of unchanged polls counts from zero.
                foregroundIdentifier = activityIdentifier;
                count = 0;
            }
        } catch (InterruptedException e) {
            // An interrupt, normally from requestStop, ends the loop, and the finally block still
            // calls onWatchStopped.
            e.printStackTrace();
        } finally {
            onWatchStopped();
        }
    }

    protected final Context context;

    abstract public void onWatchStopped();
    abstract public void onForegroundChanged(ActivityManager.RunningTaskInfo runningTaskInfo);

    public ForegroundTaskWatcher(Context context, int count) {
        super();
        if (count < 0)
            throw new IllegalArgumentException("count under than 0.");
        // The application context is stored instead of the passed one, and getForegroundTask uses
        // it to look up the activity service. A negative count is rejected before anything is
        // stored.
        this.context = context.getApplicationContext();
        pollCount = count;
    }
}
