/*
 * AttestationTestJob starts this runnable on a new thread after saving a result. It builds a
 * SafetyNetLoader from the application context and calls loadInBackground on that thread.
 */
package jp.co.quarorex.sppm.safetyNet;

import jp.co.quarorex.sppm.loader.SafetyNetLoader;

class AttestationPostTask implements Runnable
{
    final AttestationTestJob job;

    AttestationPostTask(AttestationTestJob attestationTestJob)
    {
        job = attestationTestJob;
    }

    @Override
    public void run()
    {
        final SafetyNetLoader safetyNetloader = new SafetyNetLoader(job.getApplicationContext());
        safetyNetloader.loadInBackground();
    }
}
