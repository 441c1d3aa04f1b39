package jp.co.quarorex.sppm.monitoring;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;

import app.util.JobId;
import app.util.PolicyUtils2;

/**
 * 行動モニタリング (アプリ監視): 記録ジョブの登録と、端末の ON/OFF の記録。
 */
public final class MonitoringScheduler {

    /** 記録ジョブの間隔 */
    private static final long INTERVAL = 60L * 60L * 1000L;

    private MonitoringScheduler() {
    }

    /** アプリ監視がポリシーで有効か */
    public static boolean isAppMonitoringEnabled(Context context) {
        return PolicyUtils2.getDevPolicyOrDefault(context).isAppMonitoring();
    }

    /**
     * 記録ジョブを登録する (登録済みなら何もしない)。
     */
    public static void schedule(Context context) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        int id = JobId.MONITORING_DATA_GET_JOB.getCode();
        for (JobInfo job : scheduler.getAllPendingJobs()) {
            if (job.getId() == id) {
                return;
            }
        }
        JobInfo job = new JobInfo.Builder(id, new ComponentName(context, MonitoringJobService.class))
                .setPeriodic(INTERVAL)
                .setPersisted(false)
                .build();
        scheduler.schedule(job);
    }

    /** 画面 ON (端末利用開始) を記録する */
    public static void recordDeviceOn(Context context) {
        MonitoringFiles.appendLine(context, MonitoringFiles.APP_MONITORING,
                PolicyUtils2.getCurrentTimeString() + ",DEVICE_ON");
    }

    /** 画面 OFF (端末利用終了) を記録する */
    public static void recordDeviceOff(Context context) {
        MonitoringFiles.appendLine(context, MonitoringFiles.APP_MONITORING,
                PolicyUtils2.getCurrentTimeString() + ",DEVICE_OFF");
    }
}
