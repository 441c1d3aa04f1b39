/*
 * Schedules, cancels and runs the periodic SafetyNet attestation job under the id
 * JobId.ATTESTATION_TEST_JOB. scheduleJob reads the interval in hours from SafetyNetInfo and
 * registers a persisted periodic job. onStartJob hands the run to AttestationJobHelper on API 30
 * and above, or to AttestationAsyncTask below it. The job itself is the attestation listener:
 * onAttestationResult saves the JWS, the Base64 nonce and the error text to SafetyNetInfo, then
 * starts AttestationPostTask on a new thread.
 */
package jp.co.quarorex.sppm.safetyNet;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.util.Base64;

import java.util.List;
import java.util.concurrent.TimeUnit;

import app.util.JobId;
import jp.co.quarorex.sppm.preferences.SafetyNetInfo;

public class AttestationTestJob extends JobService implements AttestationListener
{
    public static void cancelJob(Context context)
    {
        try
        {
            JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            if ( jobScheduler == null ) { return; }
            jobScheduler.cancel(JobId.ATTESTATION_TEST_JOB.getCode());
        }
        catch(Exception e) { e.printStackTrace(); }
    }

    /**
     * Scans the pending jobs linearly for the attestation id, and gives false when no JobScheduler
     * is available.
     */
    public static boolean isJobScheduled(Context context)
    {
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if ( jobScheduler == null ) { return false; }
        List<JobInfo> jobs = jobScheduler.getAllPendingJobs();
        for (int i = 0; i < jobs.size(); i++)
        {
            if (jobs.get(i).getId() == JobId.ATTESTATION_TEST_JOB.getCode()) { return true; }
        }
        return false;
    }

    public static void scheduleJob(Context context)
    {
        try
        {
            // Any pending attestation job is cancelled before the new one with the same id is
            // registered.
            if (isJobScheduled(context)) { cancelJob(context); }
            JobInfo.Builder builder = new JobInfo.Builder(JobId.ATTESTATION_TEST_JOB.getCode(), new ComponentName(context, AttestationTestJob.class));
            builder.setPersisted(true);
            SafetyNetInfo safetyNetInfo = new SafetyNetInfo(context);
            long intervalAsMillis = TimeUnit.HOURS.toMillis(safetyNetInfo.getCheckInterval());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // 実行間隔の5%をフレックス時間とする.
                long flexIntervalAsMillis = (intervalAsMillis / 100 * 5);
                builder.setPeriodic(intervalAsMillis, flexIntervalAsMillis);
            } else {
                // The two-argument setPeriodic needs API 24, so older devices get no flex.
                builder.setPeriodic(intervalAsMillis);
            }
            JobInfo myJobInfo = builder.build();
            JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            if ( jobScheduler == null ) { return; }
            jobScheduler.schedule(myJobInfo);
        }
        catch(Exception e) { e.printStackTrace(); }
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        if ( Build.VERSION.SDK_INT >= 30) {
            AttestationJobHelper helper = new AttestationJobHelper(this, params);
            helper.start();
        } else {
            AttestationAsyncTask asynctask = new AttestationAsyncTask(this, params);
            asynctask.execute();
        }
        // Returning true tells the system the work continues on another thread, so the helper or
        // the task must call jobFinished later.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        jobFinished(params, false);
        // Returning false asks the system not to reschedule this stopped run.
        return false;
    }

    @Override
    public void onAttestationResult(String response, byte[] nonce, String error) {
        final SafetyNetInfo safetyNetInfo = new SafetyNetInfo(this);
        safetyNetInfo.setResult(response);
        // URL-safe, unwrapped Base64 keeps the stored nonce on one line with no '+' or '/'.
        safetyNetInfo.setNonce(Base64.encodeToString(nonce, Base64.URL_SAFE | Base64.NO_WRAP));
        safetyNetInfo.setErrorMessage(error);
        safetyNetInfo.commit2();
        // The load runs on its own thread, so this callback returns without waiting for the
        // loader.
        Thread t = new Thread(new AttestationPostTask(this));
        t.start();
    }




}
