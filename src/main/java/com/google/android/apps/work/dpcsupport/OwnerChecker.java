/*
 * Answers whether this app's own package is device owner, profile owner or either, by asking
 * DevicePolicyManager with the context's package name.
 */
package com.google.android.apps.work.dpcsupport;

import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.os.Build;

class OwnerChecker {
    private final Context context;
    private final DevicePolicyManager devicePolicyManager;

    OwnerChecker(Context context) {
        this.context = context;
        this.devicePolicyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
    }

    boolean isDeviceOrProfileOwner() {
        // Short-circuits, so profile ownership is checked only when the app is not device owner.
        return isDeviceOwner() || isProfileOwner();
    }

    boolean isDeviceOwner() {
        // Below API 21 the owner queries are not made and the app counts as not an owner.
        if (Build.VERSION.SDK_INT >= 21) {
            return this.devicePolicyManager.isDeviceOwnerApp(this.context.getPackageName());
        }
        return false;
    }

    boolean isProfileOwner() {
        if (Build.VERSION.SDK_INT >= 21) {
            return this.devicePolicyManager.isProfileOwnerApp(this.context.getPackageName());
        }
        return false;
    }
}
