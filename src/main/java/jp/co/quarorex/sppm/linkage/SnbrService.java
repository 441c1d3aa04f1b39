package jp.co.quarorex.sppm.linkage;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import app.util.Logger;
import app.util.PackageManagerWrapper;
import app.util.PolicyUtils2;
import jp.co.quarorex.sppm.app_uninstall.UninstallApp;
import jp.co.quarorex.sppm.app_uninstall.UninstallAppList;
import jp.co.quarorex.sppm.app_uninstall.UninstallService;
import jp.co.quarorex.sppm.app_uninstall.UninstallStore;
import jp.co.quarorex.sppm.linkage.model.SunbridgeEntry;
import jp.co.quarorex.sppm.linkage.model.SunbridgeLogFilter;
import jp.co.quarorex.sppm.linkage.model.SunbridgeLogReader;
import jp.co.quarorex.sppm.preferences.LinkagePreferences;

/**
 *
 * SNBR連携用サービス
 *
 */
public class SnbrService extends Service {
    final SnbrService self = this;

    Context packageContext;
    SunbridgeFileWatcher watcher = null;
    private SunbridgeFileReceiver receiver = null;
    private static volatile boolean restartPending = false;

    /**
     * 監視するファイルのパスを返す
     */
    private String getSunbridgeFilePath() throws PackageManager.NameNotFoundException {
        final Context context = this.createPackageContext("com.sunbridge.security", Context.CONTEXT_IGNORE_SECURITY);

        return new File(context.getFilesDir(), "sunbridge.txt").getPath();
    }

    /**
     * ActionStringに応じた動作を行う
     */
    private void handleAction(final String action) {
        if (ScbrService.Action.RESEND_LOG.equals(action)) {
            postAntiVirusLog();
        }
    }

    /**
     * 保存したマルウェアのログを送信する
     */
    final synchronized void postAntiVirusLog() {
        final SunbridgeLogReader reader;
        try {
            reader = new SunbridgeLogReader(self);
        } catch (IOException e) {
            PolicyUtils2.writeLog(self, "5206", "virus_entry");
            return;
        }

        // インストール済みでアンインストール対象にないアプリは除く
        final SunbridgeLogFilter filter = new SunbridgeLogFilter();
        final PackageManagerWrapper packageManager = new PackageManagerWrapper(self);
        final UninstallStore store = new UninstallStore(self);
        final UninstallAppList appList = store.loadAll();

        for (final SunbridgeEntry entry : reader.getMalwareList()) {
            final String packageName = entry.getPackageName();
            final PackageInfo info = packageManager.getPackageInfo(packageName, 0);
            if (info != null && !appList.containsPackage(packageName)) {
                filter.add(entry);
            }
        }

        final String desc = reader.toStringWithFilter(filter);
        final AntiVirusLogUpload upload
                = new AntiVirusLogUpload(self, "snbr", desc);

        Logger.debug("postAntiVirusLogEntry[" + reader.toStringWithFilter(filter) + "]");
        // 別スレッドで送信する
        new Thread(new LicensePostRetryTask(this, upload)).start();
    }

    /** 保存したマルウェア検出ログを再送する */
    public static void resendLog(final Context context) {
        if (!PolicyUtils2.isForegroundServiceRunning(context)) {
            PolicyUtils2.restartForegroundAndPolling(context);
        }

        final Intent intent = new Intent(context, SnbrService.class);
        intent.setAction(ScbrService.Action.RESEND_LOG);
        context.startService(intent);

        // 再送フラグを解除する
        final LinkagePreferences preferences = new LinkagePreferences(context);
        preferences.setSnbrResendLog(false);
        preferences.commit2();
    }

    /** サービスを停止し、5分後の処理を予約する */
    public static void restartLater(final Context context) {
        final Intent intent = new Intent(context, SnbrService.class);
        restartPending = true;
        if (!context.stopService(intent)) {
            restartPending = false;
        }

        final Handler handler = new Handler();
        final Runnable runnable = new ServiceRestartRunnable(context, intent);
        handler.postDelayed(runnable, TimeUnit.SECONDS.toMillis(300));
    }

    /**
     * 監視対象を初期化する
     */
    private void initWatcher() {
        try {
            if (watcher == null) {
                packageContext
                        = createPackageContext("com.sunbridge.security", Context.CONTEXT_IGNORE_SECURITY);
                watcher = new SunbridgeFileWatcher(self, getSunbridgeFilePath());
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * ファイル監視を開始する
     */
    private void startWatching() {
        File file = null;
        try {
            file = new File(getSunbridgeFilePath());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (file != null && file.exists()) {
            initWatcher();
            if (watcher != null) {
                watcher.startWatching();
            }

            if (receiver == null) {
                receiver
                        = new SunbridgeFileReceiver(self);
                this.registerReceiver(receiver, receiver.getIntentFilter());
            }

        } else {
            // 残っているファイルを削除
            this.deleteFile("sunbridge.txt");

            final Handler handler = new Handler();
            final Runnable runnable = new ScheduleRestartTask(this);
            handler.postDelayed(runnable, TimeUnit.SECONDS.toMillis(300));
        }
    }

    /** サービスを開始する */
    public static void startSnbr(final Context context) {
        startSnbrIfAllowed(context, false);
    }

    public static void startSnbrIfAllowed(final Context context, final boolean setupUpdate) {
        if (!setupUpdate && !PolicyUtils2.isForegroundServiceRunning(context)) {
            PolicyUtils2.restartForegroundAndPolling(context);
        }

        context.startService(new Intent(context, SnbrService.class));
    }

    public static void stopSnbr(final Context context) {
        context.stopService(new Intent(context, SnbrService.class));
    }

    /**
     * 検知データを読み取り、インストール済みの検知アプリをDBに保存してアンインストールを行う
     */
    final void uninstallDetected() {
        final SunbridgeLogReader reader;
        try {
            reader = new SunbridgeLogReader(packageContext);
        } catch (Exception e) {
            PolicyUtils2.writeLog(self, "5206", "uninstall");
            return;
        }

        final UninstallAppList appList = new UninstallAppList();
        final PackageManagerWrapper manager = new PackageManagerWrapper(self);
        for (final SunbridgeEntry se : reader.getMalwareList()) {
            if (se.isInstalled()) {
                final String packageName = se.getPackageName();
                final PackageInfo info
                        = manager.getPackageInfo(packageName, 0);
                if (info != null) {
                    appList.add(new UninstallApp(packageName,
                            info.versionCode, info.versionName));
                }
            }
        }

        if (!appList.isEmpty()) {
            // アンインストール対象をDBに保存
            final UninstallStore store = new UninstallStore(self);
            store.saveAll(appList);

            // アンインストールを開始
            UninstallService.startUninstall(self);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        if (watcher != null) {
            watcher.stopWatching();
        }

        if (receiver != null) {
            unregisterReceiver(receiver);
        }

        deleteFile("sunbridge.txt");

        try {
            final LinkagePolicy policy
                    = PolicyUtils2.getLinkagePolicy(self);

            // 連携中であればサービスを再開する
            if (policy != null && policy.isLinkageSnbr() && !restartPending) {
                startSnbr(self);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        restartPending = false;

        super.onDestroy();
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        final String action = intent.getAction();
        if (!TextUtils.isEmpty(action)) {
            handleAction(action);
        } else {
            startWatching();
        }

        return START_REDELIVER_INTENT;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // バインドは提供しない
        return null;
    }

}
