/*
 * Runs CompWpClient.connect off the main thread for one CompBindJob run, then finishes that run
 * and schedules the next, so the check repeats about once a minute while the job service is alive.
 */
package jp.co.quarorex.sppm.comp;

import android.app.job.JobParameters;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;

class BindCheckTask extends AsyncTask<Void, Void, CompWpClient>{
    /**
     * Weak, so the task does not keep the job service alive; once the service is collected,
     * doInBackground and finishJob do nothing.
     */
    private WeakReference<CompBindJob> jobRef;
    JobParameters params;

    BindCheckTask(CompBindJob job, JobParameters params) {
        this.jobRef = new WeakReference<>(job);

        this.params = params;
    }

    private CompBindJob getJob() {
        if(jobRef == null || jobRef.get() == null) return null;
        return jobRef.get();
    }

    @Override
    protected CompWpClient doInBackground(Void... voids) {
        CompBindJob service = getJob();
        if(service == null) return null;

        return CompWpClient.connect(service);
    }

    @Override
    protected void onPostExecute(CompWpClient compWpClient) {
        finishJob(compWpClient);
    }

    protected void finishJob(CompWpClient compWpClient) {
        CompBindJob service = getJob();
        if(service == null) return;

        // Finishes without asking for a reschedule, because the next run is scheduled explicitly
        // on the following line.
        service.jobFinished(params, false);
        CompBindJob.scheduleJob(service);
    }
}
