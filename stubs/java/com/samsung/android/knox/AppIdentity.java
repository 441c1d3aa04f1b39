package com.samsung.android.knox;

/**
 * Stand-in for Samsung Knox SDK's AppIdentity (a device API, not the real product): a package name
 * and its signature.
 */
public class AppIdentity {

    private final String packageName;
    private final String signature;

    public AppIdentity(String packageName, String signature) {
        this.packageName = packageName;
        this.signature = signature;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSignature() {
        return signature;
    }
}
