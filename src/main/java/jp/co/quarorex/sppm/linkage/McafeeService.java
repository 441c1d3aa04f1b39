package jp.co.quarorex.sppm.linkage;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import app.mdm.client.CompatSecurityManagerFactory;
import app.mdm.client.SecurityLogEntry;
import app.mdm.client.SecurityManager;
import app.mdm.client.SecurityManagerException;
import app.util.Logger;
import app.util.PolicyUtils2;
import app.util.alarm.AlarmScheduler;
import jp.co.quarorex.sppm_setup.BaseIntentService;

/**
 * マカフィー連携Serviceクラス
 * START・SHUTDOWN・SCAN・SEND_LOG の各アクションを処理する。
 */
public class McafeeService extends BaseIntentService {
    public McafeeService() {
        super(McafeeService.class.getSimpleName());
    }

    private static final String LICENCE_KEY = "f/GgPWIxZamghGovdQrvHAXwS1yEH8Pl3VauyVswaNo0pWaKnjkxIqvgyFzP4ScPXcUfdX8BtVE+xwIXFmbECp==";

    /** アクション文字列 */
    private static class Action {
        /** サービスの開始要求 */
        private static final String START = "jp.co.quarorex.sppm.mcafee.action.START";

        /** サービスの停止要求 */
        private static final String SHUTDOWN = "jp.co.quarorex.sppm.mcafee.action.SHUTDOWN";

        /** スキャンの実行要求 */
        private static final String SCAN = "jp.co.quarorex.sppm.mcafee.action.SCAN";

        /** マカフィーログの送信要求 */
        private static final String SEND_LOG = "jp.co.quarorex.sppm.mcafee.action.SEND_LOG";
    }

    /**
     * マカフィー連携が有効な場合にサービスの開始を要求する。
     * @param context Context
     */
    public static void startMcafee(final Context context) {
        startMcafeeIfAllowed(context, false);
    }

    public static void startMcafeeIfAllowed(final Context context, final boolean setupUpdate) {
        final LinkagePolicy linkagePolicy = PolicyUtils2.getLinkagePolicy(context);
        if ((linkagePolicy == null) || !linkagePolicy.isLinkageMcafee()) {
            return;
        }

        if (!setupUpdate && !PolicyUtils2.isForegroundServiceRunning(context)) {
            PolicyUtils2.restartForegroundAndPolling(context);
        }

        final Intent intent = new Intent(context, McafeeService.class);
        intent.setAction(Action.START);
        context.startService(intent);
    }

    /**
     * サービスの停止を要求する。
     * @param context Context
     */
    public static void requestShutdown(final Context context) {
        if (!PolicyUtils2.isForegroundServiceRunning(context)) {
            PolicyUtils2.restartForegroundAndPolling(context);
        }

        final Intent intent = new Intent(context, McafeeService.class);
        intent.setAction(Action.SHUTDOWN);
        context.startService(intent);
    }

    /**
     * マカフィーログの送信を要求する。
     * @param context Context
     */
    public static void sendLog(final Context context) {
        if (!PolicyUtils2.isForegroundServiceRunning(context)) {
            PolicyUtils2.restartForegroundAndPolling(context);
        }

        final Intent intent = new Intent(context, McafeeService.class);
        intent.setAction(Action.SEND_LOG);
        context.startService(intent);
    }

    /**
     * マカフィー連携が有効な場合にマカフィーログの送信を要求する。
     * @param context Context
     */
    public static void sendLogIfEnabled(final Context context) {
        final LinkagePolicy linkagePolicy = PolicyUtils2.getLinkagePolicy(context);
        if ((linkagePolicy == null) || !linkagePolicy.isLinkageMcafee()) {
            return;
        }

        if (!PolicyUtils2.isForegroundServiceRunning(context)) {
            PolicyUtils2.restartForegroundAndPolling(context);
        }

        final Intent intent = new Intent(context, McafeeService.class);
        intent.setAction(Action.SEND_LOG);
        context.startService(intent);
    }

    /**
     * マカフィー連携が有効な場合にスキャンを要求する。
     */
    public static void triggerScan(final Context context) {
        triggerScanIfAllowed(context, false);
    }

    public static void triggerScanIfAllowed(final Context context, final boolean setupUpdate) {
        final LinkagePolicy linkagePolicy = PolicyUtils2.getLinkagePolicy(context);
        if ((linkagePolicy == null) || !linkagePolicy.isLinkageMcafee()) {
            return;
        }

        if (!setupUpdate && !PolicyUtils2.isForegroundServiceRunning(context)) {
            PolicyUtils2.restartForegroundAndPolling(context);
        }

        context.startService(createScanIntent(context));
    }

    /**
     * スキャンを実行するIntentを生成する。
     * @param context Context
     * @return Intent
     */
    public static Intent createScanIntent(final Context context) {
        final Intent intent = new Intent(context, McafeeService.class);
        intent.setAction(Action.SCAN);
        return intent;
    }

    /**
     * 次のスキャンをスケジュールする。
     * @param context Context
     * @param linkagePolicy LinkagePolicy
     */
    public static void scheduleNextScan(final Context context, final LinkagePolicy linkagePolicy) {
        if ((linkagePolicy == null) || !linkagePolicy.isLinkageMcafee()) {
            return;
        }
        if (!linkagePolicy.hasMcafeeIntervalScan()) {
            return;
        }

        final Intent intent = createScanIntent(context);
        final PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, 0);

        final AlarmScheduler scheduler = new AlarmScheduler(context);
        final Calendar scheduled = Calendar.getInstance();
        final long nextScan = linkagePolicy.calculateNextScanTime(scheduled);
        if (Build.VERSION.SDK_INT < 19) {
            scheduler.setAlarm(AlarmManager.RTC_WAKEUP, nextScan, pendingIntent);
        } else {
            scheduler.setExactAlarm(AlarmManager.RTC_WAKEUP, nextScan, pendingIntent);
        }
    }

    /**
     * スケジュール済みのスキャンをキャンセルする。
     * @param context Context
     */
    public static void cancelScheduledScan(final Context context) {
        final Intent intent = createScanIntent(context);
        final PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        final AlarmScheduler scheduler = new AlarmScheduler(context);
        scheduler.cancel(pendingIntent);
    }

    /**
     * Managerを取得する。
     * 取得に失敗した場合は10回まで再試行し、それ以外の例外ではnullを返す。
     */
    public SecurityManager connectAntivirus(final int retry) {
        if (retry < 10) {
            try {
                return CompatSecurityManagerFactory.create(this, LICENCE_KEY);
            } catch (SecurityManagerException e) {
                return connectAntivirus(retry + 1);
            } catch (Exception e) {
                Logger.warnStackTrace(e);
                return null;
            }
        }
        return null;
    }

    /** 未登録のマルウェア検知ログをサーバに送信し、成功した場合はDBを更新する */
    public void reportResults(final SecurityManager manager) {
        final List<DetectedPackage> pkgs = collectDetectedPackages(this, manager);
        if (pkgs == null || pkgs.isEmpty()) {
            return;
        }

        final StringBuilder sb = new StringBuilder();
        for (DetectedPackage pkg : pkgs) {
            sb.append(pkg.toString());
        }
        final AntiVirusLogUpload upload
                = new AntiVirusLogUpload(this, "mcafee", sb.toString());
        if (upload.post().getResultCode() != -1) {
            final ScanRecordStore dbHelper = new ScanRecordStore(this);
            dbHelper.openWritable();
            dbHelper.markSent();
            dbHelper.deleteChecked();
            dbHelper.resetChecked();
            dbHelper.closeHelper();
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        final String action = intent.getAction();
        final SecurityManager manager = connectAntivirus(0);
        if (manager == null) {
            return;
        }

        try {
            final boolean running = manager.isRunning();
            if (Action.START.equals(action)) {
                if (!running) {
                    manager.start();
                }
            } else if (Action.SHUTDOWN.equals(action)) {
                if (running) {
                    manager.shutdown();
                }
            } else if (Action.SCAN.equals(action)) {
                if (!running) {
                    manager.start();
                }
                manager.refresh();

                // 次回のスキャンをスケジュール
                scheduleNextScan(this, PolicyUtils2.getLinkagePolicy(this));

            } else if (Action.SEND_LOG.equals(action)) {
                if (!PolicyUtils2.isForegroundServiceRunning(this)) {
                    PolicyUtils2.restartForegroundAndPolling(this);
                }
                {
                    final Intent statusIntent = new Intent(this, LinkageStatusService.class);
                    statusIntent.putExtra("jp.co.quarorex.sppm.linkage.extra.MCAFEE_STATUS", LinkageStatus.statusInactive);
                    statusIntent.putExtra("jp.co.quarorex.sppm.linkage.extra.MCAFEE_VERSION", manager.getVersion());
                    statusIntent.putExtra("jp.co.quarorex.sppm.linkage.extra.MCAFEE_LASTSCAN", getLastScanTime(manager));
                    startService(statusIntent);
                }

                reportResults(manager);
            }
        } catch (Exception e) {
            Logger.warnStackTrace(e);
        }
    }

    /** 直近のスキャン完了日時を取得する */
    private static long getLastScanTime(SecurityManager manager) {
        long retVal = 0;
        try {
            final List<SecurityLogEntry> logs = manager.getSecurityLogs(Locale.ENGLISH);
            for (SecurityLogEntry log : logs) {
                if (log.getDescription().matches("Scan completed.") && log.getTime() > retVal) {
                    retVal = log.getTime();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return retVal;
    }

    /**
     * 最新のログの中から未登録のマルウェア検知ログを検索してDBに登録し、未登録だったログを返す。
     * 登録済みのログはチェック済みとして記録する。
     * @param context Context
     * @param manager SecurityManager
     * @return 未登録だったマルウェア検知ログのリスト
     */
    private static List collectDetectedPackages(
            final Context context, final SecurityManager manager) {
        final List<DetectedPackage> pkgs = new ArrayList<>();

        final ScanRecordStore dbHelper = new ScanRecordStore(context);
        dbHelper.openWritable();

        try {
            final List<SecurityLogEntry> logs = manager.getSecurityLogs(Locale.ENGLISH);

            for (SecurityLogEntry log : logs) {
                if (!log.getDescription().matches("Package.*is detected.*")) {
                    continue;
                }
                if (dbHelper.isUnregistered(log.getTime())) {
                    dbHelper.insertNote(log);
                    final DetectedPackage pkg = new DetectedPackage(log);
                    pkgs.add(pkg);
                } else {
                    dbHelper.markChecked(log.getTime());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        dbHelper.closeHelper();

        return pkgs;
    }

    public static String extractPackageName(String description) {
        final String prefix = "Package";
        final String suffix = "is detected";
        int startIndex = description.indexOf(prefix) + prefix.length() + 1;
        String tmp = description.substring(startIndex);
        int endIndex = tmp.indexOf(suffix) - 1;
        return tmp.substring(0, endIndex);
    }

}
