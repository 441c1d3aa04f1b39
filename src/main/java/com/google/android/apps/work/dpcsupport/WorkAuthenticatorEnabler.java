/*
 * Turns on the work account authenticator and waits for it to appear among AccountManager's
 * authenticator types. When the caller is a device or profile owner, enable first sets an
 * application restriction on com.google.android.gms. It then asks WorkAccountAdder to enable the
 * authenticator. Finally it polls isAuthenticatorEnabled once a second for up to four minutes,
 * returning null on success or a timeout error.
 */
package com.google.android.apps.work.dpcsupport;

import android.accounts.AccountManager;
import android.accounts.AuthenticatorDescription;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import java.util.concurrent.TimeUnit;

class WorkAuthenticatorEnabler {
    static final int POLL_INTERVAL_MS;
    static final int AUTHENTICATOR_TIMEOUT_MS;
    private final Context context;
    private final ComponentName adminComponent;
    private final OwnerChecker deviceState;
    private final WorkAccountAdder accountAdder;

    static {
        // These give 1000 ms between polls and 240000 ms overall.
        POLL_INTERVAL_MS = (int) TimeUnit.MILLISECONDS.convert(1L, TimeUnit.SECONDS);
        AUTHENTICATOR_TIMEOUT_MS = (int) TimeUnit.MILLISECONDS.convert(4L, TimeUnit.MINUTES);
    }

    WorkAuthenticatorEnabler(Context context, ComponentName adminComponent, OwnerChecker deviceState, final WorkAccountAdder accountAdder) {
        this.context = context;
        this.adminComponent = adminComponent;
        this.deviceState = deviceState;
        this.accountAdder = accountAdder;
    }

    PlayStoreError enable() {
        // This check only logs; the enabling steps below run even when the authenticator is
        // already on.
        if (this.isAuthenticatorEnabled()) {
            Log.i("dpcsupport", "Work account authenticator is already enabled.");
        }

        if (this.deviceState.isDeviceOrProfileOwner()) {
            DevicePolicyManager devicePolicyManager = (DevicePolicyManager) this.context.getSystemService("device_policy");
            // Copying the admin's existing restrictions for the package keeps the other keys,
            // since setApplicationRestrictions replaces the whole set.
            Bundle restrictions = new Bundle(devicePolicyManager.getApplicationRestrictions(this.adminComponent, "com.google.android.gms"));
            restrictions.putBoolean("enableWorkAccountAdmin", true);
            devicePolicyManager.setApplicationRestrictions(this.adminComponent, "com.google.android.gms", restrictions);
        }
        Log.i("dpcsupport", "Enabling work authenticator.");
        this.accountAdder.enableAuthenticator();

        Log.i("dpcsupport", "Ensuring work authenticator is enabled.");
        // uptimeMillis pauses during deep sleep, so the four minutes count awake time only. The
        // deadline is tested before each check, so once it passes the loop ends with the timeout
        // error.
        long deadline = SystemClock.uptimeMillis() + (long) AUTHENTICATOR_TIMEOUT_MS;

        do {
            if (SystemClock.uptimeMillis() >= deadline) {
                return PlayStoreError.ENABLE_WORK_ACCOUNT_AUTHENTICATOR_TIMEOUT;
            }
            if (this.isAuthenticatorEnabled()) {
                Log.i("dpcsupport", "Work authenticator enabled.");
                return null;
            }

            SystemClock.sleep((long) POLL_INTERVAL_MS);
        } while (true);
    }

    boolean isAuthenticatorEnabled() {
        // The authenticator counts as enabled when any authenticator of type com.google.work is
        // registered.
        AuthenticatorDescription[] types = AccountManager.get(this.context).getAuthenticatorTypes();
        for (AuthenticatorDescription type : types) {
            if ("com.google.work".equals(type.type)) {
                return true;
            }
        }

        return false;
    }
}
