package app.safetynet;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.safetynet.SafeBrowsingData;
import com.google.android.gms.safetynet.zzd;
import com.google.android.gms.safetynet.zzf;
import com.google.android.gms.safetynet.zzh;

/**
 * Every callback throws UnsupportedOperationException unless a subclass overrides it. The final
 * ones cannot be overridden. onAttestationResult is left abstract.
 */
public abstract class CallbacksAdapter extends SafetyNetCallbacksStub {
  /**
   * Not marked as an override here, though it implements the interface method.
   */
  public void onSafeBrowsingData(Status status, SafeBrowsingData s) {
    throw new UnsupportedOperationException();
  }

  @Override
  public final void onHarmfulAppsData(Status status, zzh data) {
    throw new UnsupportedOperationException();
  }

  @Override
  public final void onErrorMessage(String errorMessage) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void onStatusOnly(Status status) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void onAttestationData(Status status, zzd s) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void onCheckResult(Status status, zzf data) {
    throw new UnsupportedOperationException();
  }

  @Override
  public final void onBooleanResult(Status status, boolean result) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void onEnableResult(Status status, boolean result) {
    throw new UnsupportedOperationException();
  }
}
