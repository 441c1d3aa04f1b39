package com.sonymobile.enterprise;

/**
 * Stand-in for Sony's enterprise API InstallObserver (a device API, not the real product): told
 * the result of Configuration.installPackage. Code 0 is success, -2 a package manager failure
 * (message = its code). Off the class path unless a run plays an Xperia (see DevicePolicies).
 */
public abstract class InstallObserver {

    public abstract void onPackageInstalled(String packageName, int returnCode, String msg);
}
