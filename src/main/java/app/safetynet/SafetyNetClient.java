package app.safetynet;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

/**
 * Static entry point for attestation requests.
 */
public class SafetyNetClient {
  public static PendingResult attest(GoogleApiClient googleApiClient, byte[] nonce, String apiKey) {
    // Returns whatever googleApiClient.enqueue returns for the queued operation.
    return googleApiClient.enqueue(new AttestOperation(googleApiClient, nonce, apiKey));
  }
}
