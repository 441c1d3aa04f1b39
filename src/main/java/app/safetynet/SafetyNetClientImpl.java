package app.safetynet;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.api.t;
import com.google.android.gms.common.api.u;
import com.google.android.gms.common.internal.s;
import com.google.android.gms.common.internal.v;

public final class SafetyNetClientImpl extends v {
  private final Context context;

  public SafetyNetClientImpl(Context context, Looper looper,
                             s clientSettings,
                             t connectionCallbacks,
                             u connectionFailedListener) {
    super(context, looper, 45, clientSettings, connectionCallbacks,
        connectionFailedListener);
    this.context = context;
  }

  @Override
  protected final String b() {
    // Same descriptor the proxy writes as interface token and c() looks up.
    return "com.google.android.gms.safetynet.internal.ISafetyNetService";
  }

  @Override
  protected final IInterface c(IBinder binder) {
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
  public final int j() {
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
  protected final String s() {
    // Action string returned to the base class.
    return "com.google.android.gms.safetynet.service.START";
  }
}
