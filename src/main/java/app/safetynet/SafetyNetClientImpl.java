package app.safetynet;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;

public final class SafetyNetClientImpl extends GmsClient {
  private final Context context;

  public SafetyNetClientImpl(Context context, Looper looper,
                             ClientSettings clientSettings,
                             GoogleApiClient.ConnectionCallbacks connectionCallbacks,
                             GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
    super(context, looper, 45, clientSettings, connectionCallbacks,
        connectionFailedListener);
    this.context = context;
  }

  @Override
  protected final String getServiceDescriptor() {
    // Same descriptor the proxy writes as interface token and createServiceInterface() looks up.
    return "com.google.android.gms.safetynet.internal.ISafetyNetService";
  }

  @Override
  protected final IInterface createServiceInterface(IBinder binder) {
    // A null binder gives a null interface.
    if (binder == null) {
      return null;
    } else {
      IInterface iface =
          binder.queryLocalInterface("com.google.android.gms.safetynet.internal.ISafetyNetService");
      // In the same process the local object is used directly, with no parceling.
      if (iface instanceof SafetyNetService) {
        return (SafetyNetService) iface;
      } else {
        // Otherwise calls go over binder through the proxy.
        return new SafetyNetServiceProxy(binder);
      }
    }
  }

  @Override
  public final int getMinApkVersion() {
    return 12200000;
  }

  /**
   * Returns null if the package manager, app info, meta-data or key is missing, or the package is
   * not found.
   */
  protected final String getMetaDataString(String key) {
    try {
      PackageManager packageManager = context.getPackageManager();
      if (packageManager == null) {
        return null;
      }
      ApplicationInfo info =
          packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
      if (info == null) {
        return null;
      }
      Bundle bundle = info.metaData;
      if (bundle == null) {
        return null;
      }
      // A non-String value under key throws ClassCastException.
      return (String) bundle.get(key);
    } catch (PackageManager.NameNotFoundException exc) {
      return null;
    }
  }

  @Override
  protected final String getStartServiceAction() {
    // Action string returned to the base class.
    return "com.google.android.gms.safetynet.service.START";
  }
}
