package app.safetynet;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.safetynet.SafetyNetApi;
import com.google.android.gms.safetynet.zza;

/**
 * Holds a status and an optional attestation.
 */
final class AttestationResult implements SafetyNetApi.zza {
  private final Status status;
  private final zza attestation;

  public AttestationResult(Status status, zza attestation) {
    this.status = status;
    this.attestation = attestation;
  }

  @Override
  public final Status getStatus() {
    return this.status;
  }

  @Override
  public final String getJwsResult() {
    // Null when there is no attestation, as for results built by AttestCall.createFailedResult.
    return attestation == null ? null : attestation.getJwsResult();
  }
}
