package com.sonymobile.enterprise;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;

import java.security.cert.CertPath;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for Sony's enterprise API Configuration (a device API, not the real product): silent
 * package install. The APK is read with the PackageManager; its package is kept as installed and
 * the result goes to the observer.
 * Returns 0 (below API 24) or a positive request id when the install was started, -1/-2/-3 on a
 * bad request. Off the class path unless a run plays an Xperia (see DevicePolicies).
 */
public class Configuration {

    // The device's state: the packages installed through any instance.
    private static final Set<String> installed = new LinkedHashSet<>();

    private final Context context;
    private int nextRequest = 1;

    public Configuration(Context context) {
        this.context = context;
    }

    public int installPackage(ComponentName who, boolean allowDowngrade, Uri packageUri, InstallObserver observer,
            CertPath signerCertPath) {
        if (signerCertPath == null) {
            return -3;
        }
        if (packageUri == null || packageUri.getPath() == null) {
            return -2;
        }
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(packageUri.getPath(), 0);
        if (info == null) {
            return -1;
        }
        synchronized (Configuration.class) {
            installed.add(info.packageName);
        }
        if (observer != null) {
            observer.onPackageInstalled(info.packageName, 0, null);
        }
        synchronized (this) {
            return Build.VERSION.SDK_INT < 24 ? 0 : nextRequest++;
        }
    }
}
