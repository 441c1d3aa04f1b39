package app.safetynet;

import static com.google.android.gms.internal.safetynet.zzc.zza;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class SafetyNetServiceProxy extends ProxyBase implements SafetyNetService {
  SafetyNetServiceProxy(IBinder binder) {
    // Descriptor written as interface token on every request.
    super(binder, "com.google.android.gms.safetynet.internal.ISafetyNetService");
  }

  @Override
  public final void attest(SafetyNetCallbacks callbacks, byte[] nonce, String apiKey)
      throws RemoteException {
    Parcel request = newRequestParcel();
    // Callbacks, nonce and apiKey must be written in the order the service reads them.
    zza(request, callbacks);
    request.writeByteArray(nonce);
    request.writeString(apiKey);
    // transact recycles request, so it must not be used afterwards.
    transact(7, request);
  }
}
