package app.safetynet;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.d0;
import com.google.android.gms.common.api.v;

/**
 * Base for attest calls; owns the callbacks that deliver the result back to it.
 */
abstract class AttestCall extends ApiCallBase {
  protected SafetyNetCallbacks callbacks;

  public AttestCall(v googleApiClient) {
    super(googleApiClient);
    // Hands this out before subclass fields are set; CallbacksImpl only stores it.
    callbacks = new CallbacksImpl(this);
  }

  @Override
  protected d0 f(Status status) {
    // A status-only result, so its f() returns null.
    return new AttestationResult(status, null);
  }
}
