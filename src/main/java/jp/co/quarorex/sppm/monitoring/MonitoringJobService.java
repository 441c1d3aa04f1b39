package jp.co.quarorex.sppm.monitoring;

import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.app.usage.UsageEvents;
import android.content.Context;
import android.os.Build;

import java.util.List;

import app.util.JobId;
import app.util.PolicyUtils2;
import jp.co.quarorex.sppm.preferences.MonitoringInfoPrefs;

/**
 * 行動モニタリングの記録ジョブ: 前回からのアプリ利用 (前面に出たアプリ) と通信量を記録ファイルへ書く。
 */
public class MonitoringJobService extends JobService {

    /** 記録ジョブを止める */
    public static void cancel(Context context) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        scheduler.cancel(JobId.MONITORING_DATA_GET_JOB.getCode());
    }

    @Override
    public boolean onStartJob(final JobParameters params) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                record(MonitoringJobService.this);
                jobFinished(params, false);
            }
        }).start();
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }

    static void record(Context context) {
        if (!MonitoringScheduler.isAppMonitoringEnabled(context)) {
            return;
        }
        MonitoringInfoPrefs prefs = new MonitoringInfoPrefs(context);
        long now = System.currentTimeMillis();
        long from = prefs.getLastRecordTime();
        if (from <= 0 || from > now) {
            from = now - 60L * 60L * 1000L;
        }
        List events = PolicyUtils2.queryUsageEvents(context, from, now);
        if (events != null) {
            for (Object o : events) {
                UsageEvents.Event event = (UsageEvents.Event) o;
                if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                    MonitoringFiles.appendLine(context, MonitoringFiles.APP_MONITORING,
                            PolicyUtils2.formatTime(event.getTimeStamp()) + ",APP," + event.getPackageName());
                }
            }
        }
        prefs.setLastRecordTime(now);
        prefs.commit2();

        if (Build.VERSION.SDK_INT >= 23) {
            long packetFrom = prefs.getPacketLastRecordTime();
            if (packetFrom <= 0 || packetFrom > now) {
                packetFrom = from;
            }
            String report = new PacketMonitor(context, packetFrom, now).buildReport();
            if (report.length() > 0) {
                MonitoringFiles.writeFile(context, MonitoringFiles.PACKET_MONITORING, report);
            }
        }
    }
}
