package app.safetynet;

import android.os.RemoteException;
import android.text.TextUtils;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

final class AttestOperation extends AttestCall {
  private final byte[] nonce;
  private final String apiKey;

  /**
   * Nonce and apiKey are kept as given; apiKey may be empty.
   */
  AttestOperation(GoogleApiClient googleApiClient, byte[] nonce, String apiKey) {
    super(googleApiClient);
    this.nonce = nonce;
    this.apiKey = apiKey;
  }

  @Override
  protected final void doExecute(Api.AnyClient apiClient) throws RemoteException {
    // Assumes apiClient is a SafetyNetClientImpl; anything else throws ClassCastException.
    SafetyNetClientImpl impl = (SafetyNetClientImpl) apiClient;
    SafetyNetCallbacks callbacks = this.callbacks;
    byte[] nonce = this.nonce;
    String apiKey = this.apiKey;
    // Null or empty apiKey falls back to manifest meta-data, which may itself be missing and give
    // null.
    if (TextUtils.isEmpty(apiKey)) {
      apiKey = impl.getMetaDataString("com.google.android.safetynet.ATTEST_API_KEY");
    }
    ((SafetyNetService) impl.getService()).attest(callbacks, nonce, apiKey);
  }
}
