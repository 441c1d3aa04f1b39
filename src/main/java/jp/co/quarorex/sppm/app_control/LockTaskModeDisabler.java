package jp.co.quarorex.sppm.app_control;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;

import app.util.PolicyUtils2;

import java.util.Timer;
import java.util.concurrent.TimeUnit;

/**
 * 1秒ごとに状態を確認するタイマーと、オーバーレイ表示用のViewを管理するサービス。
 */
public class LockTaskModeDisabler extends Service {
    // Public static methods
    /**
     * サービスを開始する
     * @param context コンテキスト
     */
    public static void start(final Context context) {
        // 権限チェック
        if (!PolicyUtils2.shouldRestartForeground(context)) {
            // 権限が無い場合には権限を要求する
            PolicyUtils2.startForegroundByMode(context);
        }
        // The service starts even when the permission is missing; the request is only issued.
        context.startService(
                new Intent(context, LockTaskModeDisabler.class)
        );
    }

    // Public methods belong to super class
    @Override
    public IBinder onBind(final Intent intent) {
        throw null;
    }

    @Override
    public void onDestroy() {
        hideOverlay();
        final ActivityManager am
                = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // isInLockTaskMode needs API 21, so the version is checked first. While lock task mode is
        // active the service restarts itself so that checking continues; on M and later, as in
        // LockTaskModeChecker, only the pinned state counts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
                am.isInLockTaskMode() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || am.getLockTaskModeState() == ActivityManager.LOCK_TASK_MODE_PINNED)) {
            // ロックタスクモード中の場合はサービスを再開する
            // 再開に失敗した場合はログを出力するのみ
            try {
                LockTaskModeDisabler.start(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        stopTimer();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        // Cancels any earlier timer so repeated starts never run more than one checker.
        stopTimer();
        timer = new Timer();
        // The first check runs at once, then every second on the timer's own thread.
        timer.schedule(
                new LockTaskModeChecker(this),
                0,
                TimeUnit.SECONDS.toMillis(1)
        );
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    // Private methods
    final void showOverlay() {
        // The overlay is posted to this handler because the timer thread must not touch views.
        handler.post(new OverlayViewTask(self));
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            // purge drops the cancelled tasks from the timer's queue.
            timer.purge();
        }
    }

    final void hideOverlay() {
        handler.post(new OverlayRemover(self));
    }

    // Private instance variables
    private Timer timer;
    final LockTaskModeDisabler self = this;
    private final Handler handler = new Handler();

    static final Object LOCK = new Object();
    View overlayView;

}
