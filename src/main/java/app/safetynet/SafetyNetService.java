package app.safetynet;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Remote SafetyNet service interface; attest is transaction 7.
 */
public interface SafetyNetService extends IInterface {
  void attest(SafetyNetCallbacks callbacks, byte[] nonce, String apiKey) throws RemoteException;
}
