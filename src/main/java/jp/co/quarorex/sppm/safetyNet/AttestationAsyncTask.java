/*
 * Runs one SafetyNet attestation for AttestationTestJob on an AsyncTask worker thread. Then, back
 * on the main thread, it tells the job scheduler the job is done without asking for a reschedule.
 * The job is held weakly, so once it is collected the attestation start is skipped and no
 * jobFinished call is made.
 */
package jp.co.quarorex.sppm.safetyNet;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;

import jp.co.quarorex.sppm.safetyNet.backoff.BackoffPolicy;

public class AttestationAsyncTask extends AsyncTask<Void, Void, Void> {

    private WeakReference jobRef;
    private JobParameters params;

    AttestationAsyncTask(AttestationTestJob job, JobParameters params)
    {
        super();
        jobRef = new WeakReference(job);
        this.params = params;
    }

    private AttestationTestJob getJob()
    {
        if (jobRef == null || jobRef.get() == null) { return null; }
        return (AttestationTestJob) jobRef.get();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        SafetyNetAttestor safetyNetAttestor = new SafetyNetAttestor(BackoffPolicy.EXPONENTIAL);
        // The job serves as both context and listener. A collected job makes both arguments null,
        // and start then returns at once. start returns once the request is issued, so
        // onPostExecute can run before the attestation result arrives.
        safetyNetAttestor.start(getJob(), (AttestationTestJob) jobRef.get());
        return null;
    }

    @Override
    protected void onPostExecute(Void success) {
        JobService jobService = getJob();
        if (jobService == null) return;
        jobService.jobFinished(params, /* needsReschedule */ false);
    }
}
