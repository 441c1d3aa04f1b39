package app.safetynet;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.safetynet.zza;

/**
 * Holds a status and an optional attestation.
 */
final class AttestationResult implements com.google.android.gms.safetynet.c_2 {
  private final Status status;
  private final zza attestation;

  public AttestationResult(Status status, zza attestation) {
    this.status = status;
    this.attestation = attestation;
  }

  @Override
  public final Status e() {
    return this.status;
  }

  @Override
  public final String f() {
    // Null when there is no attestation, as for results built by AttestCall.f.
    return attestation == null ? null : attestation.f();
  }
}
