package jp.co.quarorex.android.mdm.jobService;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import java.util.concurrent.TimeUnit;

/**
 * Job-based counterpart of RestartableService. When the job service is destroyed it tears its work
 * down, and schedules its job again as long as shouldReschedule says it is still wanted.
 */
@TargetApi(Build.VERSION_CODES.O)
public abstract class RestartableJobService extends JobService {

    /** Delay before a rescheduled job runs again. */
    private static final long RESCHEDULE_DELAY = TimeUnit.SECONDS.toMillis(60);

    protected abstract JobSpec getJobSpec();

    protected abstract boolean shouldReschedule();

    protected abstract void onTearDown();

    /**
     * Schedules the job of spec to run at once. Scheduling again with the same id replaces the
     * pending job.
     */
    public static void schedule(Context context, JobSpec spec) {
        schedule(context, spec, 0);
    }

    private static void schedule(Context context, JobSpec spec, long delay) {
        ComponentName component = new ComponentName(context.getPackageName(), spec.getServiceClassName());
        JobInfo.Builder builder = new JobInfo.Builder(spec.getJobId(), component)
                .setMinimumLatency(delay)
                .setOverrideDeadline(delay);
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        scheduler.schedule(builder.build());
    }

    /**
     * Cancels the pending job of spec; a running one gets onStopJob.
     */
    public static void cancel(Context context, JobSpec spec) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        scheduler.cancel(spec.getJobId());
    }

    @Override
    public void onDestroy() {
        onTearDown();
        if (shouldReschedule()) {
            schedule(this, getJobSpec(), RESCHEDULE_DELAY);
        }
        super.onDestroy();
    }
}
