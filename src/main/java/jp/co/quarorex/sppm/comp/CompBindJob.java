/*
 * A job service that, once scheduled, runs a BindCheckTask on each start; that task reschedules
 * the job when it completes.
 */
package jp.co.quarorex.sppm.comp;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import java.util.concurrent.TimeUnit;

import app.util.JobId;

@TargetApi(Build.VERSION_CODES.O)
public class CompBindJob extends JobService {

    public static void scheduleJob(Context context) {
        try{
            ComponentName serviceComponent = new ComponentName(context, CompBindJob.class);
            // Minimum latency and override deadline are both one minute, so the job runs about a
            // minute after scheduling; scheduling again with the same JobId replaces any pending
            // job instead of adding another.
            long delay = TimeUnit.MINUTES.toMillis(1);
            JobInfo.Builder builder = new JobInfo.Builder(JobId.COMP_BIND_CHECK_JOB.getCode(), serviceComponent)
                    .setMinimumLatency(delay)
                    .setOverrideDeadline(delay);
            JobScheduler tm = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);

            tm.schedule(builder.build());
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        new BindCheckTask(this, params).execute();
        // Returning true tells the system the work continues in the task, which calls jobFinished
        // itself.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        jobFinished(params, false);
        // Returning false asks the system not to reschedule; the next run only comes from
        // scheduleJob.
        return false;
    }
}
