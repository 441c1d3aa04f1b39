/*
 * Runs one SafetyNet attestation for AttestationTestJob on a single-use background thread, then
 * calls jobFinished on the main thread without a reschedule. start hands a JobAttestRunnable to a
 * fresh executor; that runnable calls attest and posts JobFinishRunnable to the main looper, which
 * calls finishJob. The job is held weakly, so if it is collected, attest starts nothing and
 * finishJob does nothing.
 */
package jp.co.quarorex.sppm.safetyNet;

import android.app.job.JobParameters;
import android.app.job.JobService;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jp.co.quarorex.sppm.safetyNet.backoff.BackoffPolicy;

public class AttestationJobHelper
{
    private WeakReference jobRef;
    private JobParameters params;

    AttestationJobHelper(AttestationTestJob job, JobParameters params)
    {
        jobRef = new WeakReference(job);
        this.params = params;
    }

    final void attest()
    {
        SafetyNetAttestor safetyNetAttestor = new SafetyNetAttestor(BackoffPolicy.EXPONENTIAL);
        safetyNetAttestor.start(getJob(), (AttestationTestJob) jobRef.get());
    }

    private AttestationTestJob getJob()
    {
        if (jobRef == null || jobRef.get() == null) { return null; }
        return (AttestationTestJob) jobRef.get();
    }

    final void finishJob()
    {
        JobService jobService = getJob();
        if (jobService == null) return;
        jobService.jobFinished(params, /* needsReschedule */ false);
    }

    public void start()
    {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new JobAttestRunnable(this));
        // shutdown lets the queued runnable finish, after which the executor's thread ends because
        // nothing else is submitted.
        executor.shutdown();
    }
}
