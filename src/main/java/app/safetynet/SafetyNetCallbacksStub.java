package app.safetynet;

import static com.google.android.gms.internal.safetynet.zzc.zza;

import android.os.Parcel;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.safetynet.SafeBrowsingData;
import com.google.android.gms.safetynet.zza;
import com.google.android.gms.safetynet.zzd;
import com.google.android.gms.safetynet.zzf;
import com.google.android.gms.safetynet.zzh;

public abstract class SafetyNetCallbacksStub extends BinderStub
    implements SafetyNetCallbacks {
  public SafetyNetCallbacksStub() {
    // Must match the token the sender writes, or enforceInterface rejects the call.
    super("com.google.android.gms.safetynet.internal.ISafetyNetCallbacks");
  }

  @Override
  protected final boolean dispatchTransaction(int operation, Parcel in, Parcel out, int i) {
    // Arguments are read in the sender's write order. Each call reads a Status first, except the
    // string-only error message.
    switch (operation) {
      // Code 1 returns directly; the other handled codes return true after the switch.
      case 1:
        onAttestationResult((Status) zza(in, Status.CREATOR),
            (zza) zza(in, zza.CREATOR));
        return true;
      case 2:
        onErrorMessage(in.readString());
        break;
      case 3:
        onSafeBrowsingData(
                (Status) zza(in, Status.CREATOR),
                (SafeBrowsingData) zza(in, SafeBrowsingData.CREATOR));
        break;
      case 4:
        onEnableResult((Status) zza(in, Status.CREATOR), zza(in));
        break;
      case 6:
        onCheckResult((Status) zza(in, Status.CREATOR),
            (zzf) zza(in, zzf.CREATOR));
        break;
      case 8:
        onAttestationData((Status) zza(in, Status.CREATOR),
            (zzd) zza(in, zzd.CREATOR));
        break;
      case 10:
        onBooleanResult((Status) zza(in, Status.CREATOR), zza(in));
        break;
      case 11:
        onStatusOnly((Status) zza(in, Status.CREATOR));
        break;
      case 15:
        onHarmfulAppsData((Status) zza(in, Status.CREATOR),
            (zzh) zza(in, zzh.CREATOR));
        break;
      // Codes 5, 7, 9 and 12 to 14 are not handled and report false.
      default:
        return false;
    }
    // No reply is written for any handled call.
    return true;
  }
}
