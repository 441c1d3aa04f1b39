/*
 * Starts a SafetyNet attestation with exponential backoff whose outcome goes to the supplied
 * AttestationListener, then records in SafetyNetInfo that a check is executing. The loader
 * produces no value; its result is always null.
 */
package jp.co.quarorex.sppm.loader;

import android.content.Context;

import jp.co.quarorex.sppm.preferences.SafetyNetInfo;
import jp.co.quarorex.sppm.safetyNet.AttestationListener;
import jp.co.quarorex.sppm.safetyNet.SafetyNetAttestor;
import jp.co.quarorex.sppm.safetyNet.backoff.BackoffPolicy;

public class SafetyNetResetLoader extends androidx.loader.content.AsyncTaskLoader<Void> {

    private Context context;

    private AttestationListener safetyNetCallback;

    @Override
    public Void loadInBackground() {
        SafetyNetAttestor attestor = new SafetyNetAttestor(BackoffPolicy.EXPONENTIAL);
        attestor.start(getContext(), this.safetyNetCallback);
        SafetyNetInfo info = new SafetyNetInfo(this.context);
        // The executing flag is set and committed only after start() has returned.
        info.setCheckExecuting(true);
        info.commit2();
        return null;
    }

    public SafetyNetResetLoader(Context context, AttestationListener safetyNetCallback) {
        super(context);
        this.context = context;
        this.safetyNetCallback = safetyNetCallback;
    }
}
