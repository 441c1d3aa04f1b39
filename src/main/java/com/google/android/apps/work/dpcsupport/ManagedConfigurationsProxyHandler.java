/*
 * Receives messages that ask to set application restrictions for another package, and applies them
 * through DevicePolicyManager using a stored admin component. saveProxyAdmin, called at
 * registration, writes that admin's flattened name into private shared preferences. handleMessage
 * reads it back for every message and drops the message when none is stored. It then accepts the
 * message only if the sending uid maps to com.android.vending and that installed package carries
 * one of the two TrustedSignatures values. An accepted message supplies a packageName, an
 * applicationRestrictions bundle and an optional sendBroadcast flag.
 */
package com.google.android.apps.work.dpcsupport;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.Arrays;

@TargetApi(21)
class ManagedConfigurationsProxyHandler extends Handler {
    private static final String MANAGED_CONFIGURATIONS_ADMIN_COMPONENT = "managed_configurations_admin_component";
    private static final String MANAGED_CONFIGURATIONS_PROXY_PREFS = "com.google.android.apps.work.dpcsupport.ManagedConfigurationsProxyHandler";
    private final Context context;

    ManagedConfigurationsProxyHandler(Context context) {
        this.context = context;
    }

    static void saveProxyAdmin(Context context, ComponentName admin) {
        saveAdminComponent(context, admin.flattenToString());
        Log.i("dpcsupport", "Enabled application restrictions proxy.");
    }

    private ComponentName loadProxyAdmin() {
        // Preferences are read fresh on each call, so a later saveProxyAdmin takes effect for the
        // next message. A missing key, or a string that unflattenFromString cannot parse, yields
        // null, and handleMessage treats that as the proxy being off.
        SharedPreferences settings = this.context.getSharedPreferences(MANAGED_CONFIGURATIONS_PROXY_PREFS, Context.MODE_PRIVATE);
        String string = settings.getString(MANAGED_CONFIGURATIONS_ADMIN_COMPONENT, null);
        return string != null ? ComponentName.unflattenFromString(string) : null;
    }

    private boolean isCallerPlayStore(int sendingUid) {
        PackageManager pm = this.context.getPackageManager();
        // getPackagesForUid gives null for a uid with no packages; the scan is then skipped,
        // isPlayStore stays false and the log prints null. A shared uid can map to several
        // packages, and any one of them being com.android.vending is enough.
        String[] senders = pm.getPackagesForUid(sendingUid);
        boolean isPlayStore = false;
        if (senders != null) {
            int count = senders.length;
            int i = 0;
            while (i < count) {
                String sender = senders[i];
                if (sender.equals("com.android.vending")) {
                    isPlayStore = true;
                }
                i++;
            }
        }
        if (!isPlayStore) {
            Log.w("dpcsupport", "Proxy caller " + Arrays.toString(senders) + " is not Play Store.");
            return false;
        } else {
            PackageInfo gms;
            try {
                // The signatures checked belong to the installed com.android.vending package,
                // looked up by name, not to the sender. If that lookup fails, the
                // IllegalStateException escapes handleMessage.
                gms = pm.getPackageInfo("com.android.vending", PackageManager.GET_SIGNATURES);
            } catch (NameNotFoundException e) {
                throw new IllegalStateException("Play Store signature not found.");
            }
            Signature[] signatureArray = gms.signatures;
            int count = signatureArray.length;
            for (int i = 0; i < count; i++) {
                Signature signature = signatureArray[i];
                if (signature.equals(TrustedSignatures.GMS_SIGNATURE) || signature.equals(TrustedSignatures.ANDROID_SIGNATURE)) {
                    return true;
                }
            }

            Log.w("dpcsupport", "Play Store signature doesn't match.");
            return false;
        }
    }

    @SuppressLint("ApplySharedPref")
    private static void saveAdminComponent(Context context, String component) {
        SharedPreferences settings = context.getSharedPreferences(MANAGED_CONFIGURATIONS_PROXY_PREFS, Context.MODE_PRIVATE);
        Editor edit = settings.edit();
        // commit writes synchronously, and the suppression silences lint's preference for apply.
        // The value stored here is what every later handleMessage reads.
        edit.putString(MANAGED_CONFIGURATIONS_ADMIN_COMPONENT, component).commit();
    }

    private void applyRestrictions(ComponentName admin, String packageName, Bundle applicationRestrictions) {
        if (packageName == null) {
            throw new IllegalArgumentException("packageName cannot be null.");
        }

        if (applicationRestrictions == null) {
            throw new IllegalArgumentException("applicationRestrictions bundle cannot be null.");
        }

        DevicePolicyManager devicePolicyManager = (DevicePolicyManager) this.context.getSystemService("device_policy");
        devicePolicyManager.setApplicationRestrictions(admin, packageName, applicationRestrictions);

        Log.i("dpcsupport", "Application restrictions set for package "+ packageName);
    }

    private void sendRestrictionsChangedBroadcast(String packageName) {
        Intent intent = new Intent();
        // setPackage limits delivery to the package whose restrictions were just set.
        intent.setPackage(packageName);
        intent.setAction("com.android.vending.APPLICATION_RESTRICTIONS_CHANGED");
        intent.setFlags(32);
        this.context.sendBroadcast(intent);
    }

    @Override
    public void handleMessage(Message msg) {
        ComponentName admin = this.loadProxyAdmin();
        if (admin == null) {
            Log.w("dpcsupport", "Application restrictions proxy is disabled.");
        } else if (this.isCallerPlayStore(msg.sendingUid)) {
            String packageName = msg.getData().getString("packageName");
            // A missing packageName or bundle makes applyRestrictions throw
            // IllegalArgumentException before anything is written, so no broadcast follows.
            // getBoolean defaults to false, so the broadcast happens only when the message asks
            // for it.
            this.applyRestrictions(admin, packageName, msg.getData().getBundle("applicationRestrictions"));
            if ( msg.getData().getBoolean("sendBroadcast")) {
                this.sendRestrictionsChangedBroadcast(packageName);
            }
        }
    }
}
