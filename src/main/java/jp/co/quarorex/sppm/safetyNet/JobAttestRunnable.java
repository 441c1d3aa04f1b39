/*
 * Background step of AttestationJobHelper. It starts the attestation on the executor thread, then
 * posts JobFinishRunnable to the main looper so that finishJob runs there.
 */
package jp.co.quarorex.sppm.safetyNet;

import android.os.Handler;
import android.os.Looper;

class JobAttestRunnable implements Runnable
{
    final AttestationJobHelper helper;
    Handler handler;

    JobAttestRunnable(AttestationJobHelper helper)
    {
        this.helper = helper;
        // The handler is bound to the main looper here, so posting works from the executor thread.
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void run()
    {
        helper.attest();
        handler.post(new JobFinishRunnable(this));
    }
}
