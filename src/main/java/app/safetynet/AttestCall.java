package app.safetynet;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;

/**
 * Base for attest calls; owns the callbacks that deliver the result back to it.
 */
abstract class AttestCall extends ApiCallBase {
  protected SafetyNetCallbacks callbacks;

  public AttestCall(GoogleApiClient googleApiClient) {
    super(googleApiClient);
    // Hands this out before subclass fields are set; CallbacksImpl only stores it.
    callbacks = new CallbacksImpl(this);
  }

  @Override
  protected Result createFailedResult(Status status) {
    // A status-only result, so its getJwsResult() returns null.
    return new AttestationResult(status, null);
  }
}
