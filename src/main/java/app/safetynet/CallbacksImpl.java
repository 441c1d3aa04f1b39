package app.safetynet;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.safetynet.zza;

/**
 * Only the attestation callback is handled; the others still throw UnsupportedOperationException.
 */
final class CallbacksImpl extends CallbacksAdapter {
  private final AttestCall owner;

  CallbacksImpl(AttestCall owner) {
    this.owner = owner;
  }

  @Override
  public final void onAttestationResult(Status status, zza attestation) {
    // Delivers the result to the call that created these callbacks.
    owner.setResult(new AttestationResult(status, attestation));
  }
}
