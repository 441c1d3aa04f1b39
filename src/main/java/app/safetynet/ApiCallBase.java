package app.safetynet;

import com.google.android.gms.common.api.v;

/**
 * Passes a_2.c and the client to the base; subclasses supply the request.
 */
abstract class ApiCallBase extends com.google.android.gms.common.api.internal.d_2 {
  public ApiCallBase(v googleApiClient) {
    super(com.google.android.gms.safetynet.a_2.c, googleApiClient);
  }
}
