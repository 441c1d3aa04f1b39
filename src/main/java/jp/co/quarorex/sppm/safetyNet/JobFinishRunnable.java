/*
 * Main-thread step posted by JobAttestRunnable that reaches the helper through it and calls
 * finishJob to end the job.
 */
package jp.co.quarorex.sppm.safetyNet;

class JobFinishRunnable implements Runnable
{
    final JobAttestRunnable jobRunnable;

    JobFinishRunnable(JobAttestRunnable attestRunnable)
    {
        jobRunnable = attestRunnable;
    }

    @Override
    public void run()
    {
        jobRunnable.helper.finishJob();
    }
}
