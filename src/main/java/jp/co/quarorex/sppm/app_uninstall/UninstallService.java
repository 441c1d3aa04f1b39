/*
 * Service that keeps prompting for removal of the queued apps. The static startUninstall loads
 * every stored row, may start foreground mode, and sends STOP when nothing is stored or UNINSTALL
 * with the list otherwise. onStartCommand replaces pendingApps with the delivered list and
 * restarts a Timer that runs UninstallTask at once and then every 10 seconds; STOP only cancels
 * the timer. pendingApps is shared with UninstallTask, and both synchronize on it.
 */
package jp.co.quarorex.sppm.app_uninstall;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import app.util.PolicyUtils2;

import java.util.ArrayList;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

public class UninstallService extends Service {
    private Timer timer;
    /**
     * Shared with UninstallTask.run, which removes handled entries; it is only touched while
     * synchronized on itself.
     */
    final UninstallAppList pendingApps;

    @SuppressWarnings("UnusedDeclaration")
    public UninstallService() {
        pendingApps = new UninstallAppList();
    }

    @Override
    public IBinder onBind(final Intent intent) {
        return null;
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
    }

    public static void startUninstall(final Context context) {
        // アンインストール用アプリ一覧を読み込む
        UninstallStore store = new UninstallStore(context);
        ArrayList<UninstallApp> uninstallApps = store.loadAll();

        // 必要に応じてフォアグラウンドでの動作を開始する。
        if (!PolicyUtils2.shouldRestartForeground(context)) {
            // Foreground mode is started only when shouldRestartForeground returns false.
            PolicyUtils2.startForegroundByMode(context);
        }

        // 一覧が空の場合は停止を要求
        if (uninstallApps.isEmpty()) {
            // 処理対象のアプリが存在しない場合アンインストール処理中かもしれないので一度キャンセルする。
            Intent svcIntent = new Intent(context, UninstallService.class);
            svcIntent.setAction("jp.co.quarorex.sppm.app_uninstall.action.STOP");
            context.startService(svcIntent);
        }
        else {
            Intent svcIntent = new Intent(context, UninstallService.class);
            svcIntent.setAction("jp.co.quarorex.sppm.app_uninstall.action.UNINSTALL");
            svcIntent.putParcelableArrayListExtra("jp.co.quarorex.sppm.app_uninstall.extra.UNINSTALL_APPS", uninstallApps);
            context.startService(svcIntent);
        }
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        if (intent == null) {
            return START_NOT_STICKY;
        }

        if ("jp.co.quarorex.sppm.app_uninstall.action.STOP".equals(intent.getAction())) {
            stopTimer();
            return START_NOT_STICKY;
        }

        // アンインストールを開始する旨の要求
        final Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return START_NOT_STICKY;
        }

        final ArrayList<UninstallApp> uninstallApps = bundle.getParcelableArrayList("jp.co.quarorex.sppm.app_uninstall.extra.UNINSTALL_APPS");
        if ((uninstallApps== null) || uninstallApps.isEmpty()) {
            // A missing or empty list returns without touching any timer already running.
            return START_NOT_STICKY;
        }

        synchronized (pendingApps) {
            pendingApps.clear();
            for (UninstallApp app : uninstallApps) {
                pendingApps.add(app);
            }

            // The previous timer is cancelled first, so one schedule of UninstallTask runs at a
            // time.
            stopTimer();

            timer = new Timer();
            timer.schedule(new UninstallTask(this, this), 0, TimeUnit.SECONDS.toMillis(10));

            // START_STICKY lets the system restart the service with a null intent, which the first
            // check turns into NOT_STICKY.
            return START_STICKY;
        }
    }
}
