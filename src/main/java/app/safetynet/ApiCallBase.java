package app.safetynet;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.internal.BaseImplementation;
import com.google.android.gms.safetynet.SafetyNet;

/**
 * Passes SafetyNet.API and the client to the base; subclasses supply the request.
 */
abstract class ApiCallBase extends BaseImplementation.ApiMethodImpl {
  public ApiCallBase(GoogleApiClient googleApiClient) {
    super(SafetyNet.API, googleApiClient);
  }
}
