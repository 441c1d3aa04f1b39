/*
 * Records an admin component as the one the managed configurations proxy applies restrictions for,
 * after confirming that the proxy service is exported in the manifest.
 */
package com.google.android.apps.work.dpcsupport;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.util.Log;

@TargetApi(21)
public class ManagedConfigurationsProxyRegistrar {
    private final Context context;
    private final ComponentName adminComponent;

    public ManagedConfigurationsProxyRegistrar(Context context, ComponentName admin) {
        // Both arguments are required, so a null fails at construction rather than later inside
        // register.
        if (context == null) {
            throw new NullPointerException("Context cannot be null");
        } else if (admin == null) {
            throw new NullPointerException("Admin component cannot be null");
        } else {
            this.context = context;
            this.adminComponent = admin;
        }
    }

    public void register() {
        ManifestChecker manifestChecker = new ManifestChecker(this.context, this.adminComponent, new OwnerChecker(this.context));
        String serviceName = "com.google.android.apps.work.dpcsupport.ManagedConfigurationsProxy";
        // The admin is saved only when this check passes. A missing service throws
        // IllegalStateException and leaves any admin stored earlier unchanged.
        if (!manifestChecker.verifyServiceExported(serviceName)) {
            Log.e("dpcsupport", String.format("Missing service %s in manifest.", serviceName));
            throw new IllegalStateException(String.format("Missing service %s in manifest.", serviceName));
        } else {
            ManagedConfigurationsProxyHandler.saveProxyAdmin(this.context, this.adminComponent);
        }
    }
}
