/*
 * Decides whether GPS or network location must be forced on. It combines the emergency policy,
 * loaded once in the constructor, with the secure location-provider settings. A caller creates one
 * instance with a context, then asks shouldForceGps or shouldForceNetwork. Each call re-reads the
 * provider setting, so answers follow live setting changes while the policy stays as captured at
 * construction.
 */
package jp.co.quarorex.sppm.device_control;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.util.Arrays;
import java.util.List;

import app.util.PolicyUtils2;
import jp.co.quarorex.android.sppm.mod.galaxy.binder.GpsFeatures;
import jp.co.quarorex.sppm_setup.SppmApplication;

public class ForcedLocationCheck {
    /**
     * Exact Build.MODEL values for which shouldForceNetwork answers false whatever the policy
     * says.
     */
    public static final List unsupportedModels = Arrays.asList(new String[]{"F-04F", "F-06F", "F-03L", "SH-06G", "SH-03H", "SH-01J", "SH-02K", "SH-02L", "SH-03L", "SABRESD-MX6DQ", "NP501KC", "NP703KC", "NP701KC", "NP902KC", "NP501KCe", "NP601SH"});
    private final Context appContext;
    private final ContentResolver contentResolver;
    private final EmergencyPolicy policy;
    public ForcedLocationCheck(Context context) {
        appContext = context.getApplicationContext();
        contentResolver = context.getContentResolver();
        policy = PolicyUtils2.getEmergencyPolicy(context);
    }

    private boolean isProviderEnabled(String provider) {
        return Settings.Secure.isLocationProviderEnabled(this.contentResolver, provider);
    }

    public boolean shouldForceGps() {
        // On model Q1001L4B GPS is never forced, whatever the policy or provider state.
        if (Build.MODEL.equals("Q1001L4B")) {
            return false;
        } else {
            boolean locationGps = isProviderEnabled("gps");
            SppmApplication application = (SppmApplication) this.appContext.getApplicationContext();
            // True only when the startGPS feature is active and the application holds enterprise
            // admin; in that case GPS is not forced even if the policy asks for it and the
            // provider is off.
            boolean gpsStartEnabled = GpsFeatures.startGPS.isActive() && application.isEnterpriseAdmin();
            return this.policy.isEnableGpsForced() && !locationGps && !gpsStartEnabled;
        }
    }

    public boolean shouldForceNetwork() {
        if (unsupportedModels.contains(Build.MODEL)) {
            return false;
        } else {
            // The network provider is forced only when the policy enables it and the provider is
            // currently off.
            boolean locationNetwork = this.isProviderEnabled("network");
            return this.policy.isEnableNwForced() && !locationNetwork;
        }
    }
}
