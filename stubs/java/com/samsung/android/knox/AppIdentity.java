package com.samsung.android.knox;

/**
 * Stand-in for Samsung Knox SDK's AppIdentity (a device API, not the real product): a package name
 * (the app passes no signature).
 */
public class AppIdentity {

    private final String packageName;

    public AppIdentity(String packageName, String signature) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }
}
