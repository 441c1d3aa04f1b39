/*
 * Reads the installed version codes of Play Services and the Play Store from PackageManager and
 * compares them with minimums. Required checks use a fixed floor; preferred checks raise that
 * floor to a caller-supplied version when it is higher, and each check logs both numbers. The
 * installed checks return false for a missing package, while the version checks throw
 * IllegalArgumentException, so callers need the installed check first.
 */
package com.google.android.apps.work.dpcsupport;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

class PlayVersionChecker {
    private PackageManager packageManager;

    PlayVersionChecker(Context context) {
        this.packageManager = context.getPackageManager();
    }

    private int getPlayServicesVersion() {
        try {
            return this.packageManager.getPackageInfo("com.google.android.gms", 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Rethrows as an unchecked exception while keeping the lookup failure as its cause.
            throw new IllegalArgumentException("Play Services not installed", e);
        }
    }

    private int getPlayStoreVersion() {
        try {
            return this.packageManager.getPackageInfo("com.android.vending", 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalArgumentException("Play Store not installed", e);
        }
    }

    static int getRequiredPlayServicesVersion() {
        // The floor is the larger of the constant and the Play Services client library's
        // compiled-in version code.
        return Math.max(11200000, com.google.android.gms.common.GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE);
    }

    boolean isPlayServicesInstalled() {
        boolean z;
        try {
            this.packageManager.getPackageInfo("com.google.android.gms", 0);
            z = true;
        } catch (PackageManager.NameNotFoundException e) {
            z = false;
        }
        return z;
    }

    boolean isPlayServicesPreferredVersion(int i) {
        int playServicesVersion = getPlayServicesVersion();
        // With i = 0 the bar is just the required version; a larger i becomes the bar.
        int max = Math.max(i, getRequiredPlayServicesVersion());
        Log.i("dpcsupport", String.format("Play Services preferred version %d, actual version %d.", new Object[]{Integer.valueOf(max), Integer.valueOf(playServicesVersion)}));
        return playServicesVersion >= max;
    }

    boolean isPlayServicesRequiredVersion() {
        int playServicesVersion = getPlayServicesVersion();
        int requiredPlayServicesVersion = getRequiredPlayServicesVersion();
        Log.i("dpcsupport", String.format("Play Services required version %d, actual version %d.", new Object[]{Integer.valueOf(requiredPlayServicesVersion), Integer.valueOf(playServicesVersion)}));
        return playServicesVersion >= requiredPlayServicesVersion;
    }

    boolean isPlayStoreInstalled() {
        boolean z;
        try {
            this.packageManager.getPackageInfo("com.android.vending", 0);
            z = true;
        } catch (PackageManager.NameNotFoundException e) {
            z = false;
        }
        return z;
    }

    boolean isPlayStorePreferredVersion(int i) {
        int playStoreVersion = getPlayStoreVersion();
        // With i = 90000000 the bar is 90000000; with i = 0 it stays 80711100, the same floor
        // isPlayStoreRequiredVersion uses.
        int max = Math.max(i, 80711100);
        Log.i("dpcsupport", String.format("Play Store preferred version %d, actual version %d.", new Object[]{Integer.valueOf(max), Integer.valueOf(playStoreVersion)}));
        return playStoreVersion >= max;
    }

    boolean isPlayStoreRequiredVersion() {
        int playStoreVersion = getPlayStoreVersion();
        Log.i("dpcsupport", String.format("Play Store required version %d, actual version %d.", new Object[]{Integer.valueOf(80711100), Integer.valueOf(playStoreVersion)}));
        return playStoreVersion >= 80711100;
    }
}
