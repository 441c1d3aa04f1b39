package app.safetynet;

import android.os.IInterface;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.safetynet.SafeBrowsingData;
import com.google.android.gms.safetynet.zza;
import com.google.android.gms.safetynet.zzd;
import com.google.android.gms.safetynet.zzf;
import com.google.android.gms.safetynet.zzh;

/**
 * Callbacks a service sends back through SafetyNetCallbacksStub. Each is bound to one transaction
 * code there.
 */
public interface SafetyNetCallbacks extends IInterface {
  void onSafeBrowsingData(Status status, SafeBrowsingData s);

  void onHarmfulAppsData(Status status, zzh data);

  void onErrorMessage(String errorMessage);

  void onStatusOnly(Status status);

  void onAttestationData(Status status, zzd s);

  /**
   * The only callback that CallbacksAdapter leaves for subclasses to implement.
   */
  void onAttestationResult(Status status, zza attestation);

  void onCheckResult(Status status, zzf data);

  void onBooleanResult(Status status, boolean result);

  void onEnableResult(Status status, boolean result);
}
