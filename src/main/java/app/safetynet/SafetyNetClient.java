package app.safetynet;

import com.google.android.gms.common.api.v;
import com.google.android.gms.common.api.x;

/**
 * Static entry point for attestation requests.
 */
public class SafetyNetClient {
  public static x attest(v googleApiClient, byte[] nonce, String apiKey) {
    // Returns whatever googleApiClient.i returns for the queued operation.
    return googleApiClient.i(new AttestOperation(googleApiClient, nonce, apiKey));
  }
}
