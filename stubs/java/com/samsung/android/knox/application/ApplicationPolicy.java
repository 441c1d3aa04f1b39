package com.samsung.android.knox.application;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.samsung.android.knox.AppIdentity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for Samsung Knox SDK's ApplicationPolicy (a device API, not the real product). It keeps
 * every list, mode and state the app sets, so later reads return them; installed packages come
 * from the PackageManager plus those installed through this policy.
 */
public class ApplicationPolicy {

    private final Context context;
    private final Map<String, Set<String>> lists = new HashMap<>();
    private final Set<String> disabledApps = new LinkedHashSet<>();
    private final Set<String> installationDisabled = new LinkedHashSet<>();
    private final Set<String> uninstallationDisabled = new LinkedHashSet<>();
    private final Set<String> installedHere = new LinkedHashSet<>();
    private final Set<String> uninstalledHere = new LinkedHashSet<>();
    private final Set<String> running = new LinkedHashSet<>();
    private final Set<String> homeShortcuts = new LinkedHashSet<>();
    private final Map<String, byte[]> icons = new HashMap<>();
    private final Map<String, List<String>> runtimePermissions = new HashMap<>();
    private int installationMode = 1;
    private int notificationMode = 0;
    private int uninstallationMode = 1;

    public ApplicationPolicy(Context context) {
        this.context = context;
    }

    private synchronized Set<String> list(String name) {
        Set<String> set = lists.get(name);
        if (set == null) {
            set = new LinkedHashSet<>();
            lists.put(name, set);
        }
        return set;
    }

    private boolean addAll(String name, List<String> packages) {
        if (packages == null) {
            return false;
        }
        synchronized (this) {
            list(name).addAll(packages);
        }
        return true;
    }

    private boolean removeAll(String name, List<String> packages) {
        if (packages == null) {
            return false;
        }
        synchronized (this) {
            return list(name).removeAll(packages);
        }
    }

    private synchronized List<String> get(String name) {
        return new ArrayList<>(list(name));
    }

    private synchronized boolean add(String name, String value) {
        return value != null && list(name).add(value);
    }

    private synchronized boolean remove(String name, String value) {
        return list(name).remove(value);
    }

    public boolean addPackagesToClearCacheBlackList(List<String> packages) {
        return addAll("ClearCacheBlack", packages);
    }

    public boolean removePackagesFromClearCacheBlackList(List<String> packages) {
        return removeAll("ClearCacheBlack", packages);
    }

    public List<String> getPackagesFromClearCacheBlackList() {
        return get("ClearCacheBlack");
    }

    public boolean addPackagesToClearCacheWhiteList(List<String> packages) {
        return addAll("ClearCacheWhite", packages);
    }

    public boolean removePackagesFromClearCacheWhiteList(List<String> packages) {
        return removeAll("ClearCacheWhite", packages);
    }

    public List<String> getPackagesFromClearCacheWhiteList() {
        return get("ClearCacheWhite");
    }

    public boolean addPackagesToClearDataBlackList(List<String> packages) {
        return addAll("ClearDataBlack", packages);
    }

    public boolean removePackagesFromClearDataBlackList(List<String> packages) {
        return removeAll("ClearDataBlack", packages);
    }

    public List<String> getPackagesFromClearDataBlackList() {
        return get("ClearDataBlack");
    }

    public boolean addPackagesToClearDataWhiteList(List<String> packages) {
        return addAll("ClearDataWhite", packages);
    }

    public boolean removePackagesFromClearDataWhiteList(List<String> packages) {
        return removeAll("ClearDataWhite", packages);
    }

    public List<String> getPackagesFromClearDataWhiteList() {
        return get("ClearDataWhite");
    }

    public boolean addPackagesToForceStopBlackList(List<String> packages) {
        return addAll("ForceStopBlack", packages);
    }

    public boolean removePackagesFromForceStopBlackList(List<String> packages) {
        return removeAll("ForceStopBlack", packages);
    }

    public List<String> getPackagesFromForceStopBlackList() {
        return get("ForceStopBlack");
    }

    public boolean addPackagesToForceStopWhiteList(List<String> packages) {
        return addAll("ForceStopWhite", packages);
    }

    public boolean removePackagesFromForceStopWhiteList(List<String> packages) {
        return removeAll("ForceStopWhite", packages);
    }

    public List<String> getPackagesFromForceStopWhiteList() {
        return get("ForceStopWhite");
    }

    public boolean addPackagesToNotificationBlackList(List<String> packages) {
        return addAll("NotificationBlack", packages);
    }

    public boolean removePackagesFromNotificationBlackList(List<String> packages) {
        return removeAll("NotificationBlack", packages);
    }

    public List<String> getPackagesFromNotificationBlackList() {
        return get("NotificationBlack");
    }

    public boolean addPackagesToNotificationWhiteList(List<String> packages) {
        return addAll("NotificationWhite", packages);
    }

    public boolean removePackagesFromNotificationWhiteList(List<String> packages) {
        return removeAll("NotificationWhite", packages);
    }

    public List<String> getPackagesFromNotificationWhiteList() {
        return get("NotificationWhite");
    }

    public boolean addPackagesToWidgetBlackList(List<String> packages) {
        return addAll("WidgetBlack", packages);
    }

    public boolean removePackagesFromWidgetBlackList(List<String> packages) {
        return removeAll("WidgetBlack", packages);
    }

    public List<String> getPackagesFromWidgetBlackList() {
        return get("WidgetBlack");
    }

    public boolean addPackagesToWidgetWhiteList(List<String> packages) {
        return addAll("WidgetWhite", packages);
    }

    public boolean removePackagesFromWidgetWhiteList(List<String> packages) {
        return removeAll("WidgetWhite", packages);
    }

    public List<String> getPackagesFromWidgetWhiteList() {
        return get("WidgetWhite");
    }

    public boolean addAppPackageNameToBlackList(String value) {
        return add("PackageNameBlack", value);
    }

    public boolean removeAppPackageNameFromBlackList(String value) {
        return remove("PackageNameBlack", value);
    }

    public boolean addAppPackageNameToWhiteList(String value) {
        return add("PackageNameWhite", value);
    }

    public boolean removeAppPackageNameFromWhiteList(String value) {
        return remove("PackageNameWhite", value);
    }

    public boolean addAppPermissionToBlackList(String value) {
        return add("PermissionBlack", value);
    }

    public boolean removeAppPermissionFromBlackList(String value) {
        return remove("PermissionBlack", value);
    }

    public boolean addAppSignatureToBlackList(String value) {
        return add("SignatureBlack", value);
    }

    public boolean removeAppSignatureFromBlackList(String value) {
        return remove("SignatureBlack", value);
    }

    public boolean addAppSignatureToWhiteList(String value) {
        return add("SignatureWhite", value);
    }

    public boolean removeAppSignatureFromWhiteList(String value) {
        return remove("SignatureWhite", value);
    }

    public String[] getAppPermissionsBlackList() {
        return get("PermissionBlack").toArray(new String[0]);
    }

    public String[] getAppSignaturesBlackList() {
        return get("SignatureBlack").toArray(new String[0]);
    }

    public String[] getAppSignaturesWhiteList() {
        return get("SignatureWhite").toArray(new String[0]);
    }

    private List<AppControlInfo> ownList(String name) {
        AppControlInfo info = new AppControlInfo();
        info.adminPackageName = context.getPackageName();
        info.entries = get(name);
        List<AppControlInfo> result = new ArrayList<>();
        result.add(info);
        return result;
    }

    public List<AppControlInfo> getAppPackageNamesAllBlackLists() {
        return ownList("PackageNameBlack");
    }

    public List<AppControlInfo> getAppPackageNamesAllWhiteLists() {
        return ownList("PackageNameWhite");
    }

    private PackageInfo packageInfo(String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return null;
        }
    }

    public synchronized boolean isApplicationInstalled(String packageName) {
        if (uninstalledHere.contains(packageName)) {
            return false;
        }
        return installedHere.contains(packageName) || packageInfo(packageName) != null;
    }

    public synchronized String[] getInstalledApplicationsIDList() {
        Set<String> ids = new LinkedHashSet<>();
        for (ApplicationInfo info : context.getPackageManager().getInstalledApplications(0)) {
            ids.add(info.packageName);
        }
        ids.addAll(installedHere);
        ids.removeAll(uninstalledHere);
        return ids.toArray(new String[0]);
    }

    public String getApplicationName(String packageName) {
        PackageInfo info = packageInfo(packageName);
        if (info == null || info.applicationInfo == null) {
            return null;
        }
        return String.valueOf(info.applicationInfo.loadLabel(context.getPackageManager()));
    }

    public String getApplicationVersion(String packageName) {
        PackageInfo info = packageInfo(packageName);
        return info == null ? null : info.versionName;
    }

    public long getApplicationCacheSize(String packageName) {
        return 0L;
    }

    public long getApplicationCodeSize(String packageName) {
        PackageInfo info = packageInfo(packageName);
        if (info == null || info.applicationInfo == null || info.applicationInfo.sourceDir == null) {
            return 0L;
        }
        return new java.io.File(info.applicationInfo.sourceDir).length();
    }

    public long getApplicationDataSize(String packageName) {
        return 0L;
    }

    public long getApplicationTotalSize(String packageName) {
        return getApplicationCodeSize(packageName) + getApplicationDataSize(packageName)
                + getApplicationCacheSize(packageName);
    }

    public long getApplicationMemoryUsage(String packageName) {
        return 0L;
    }

    public long getApplicationCpuUsage(String packageName) {
        return 0L;
    }

    public synchronized boolean installApplication(String apkPath, boolean installOnSdCard) {
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
        if (info == null || installationDisabled.contains(info.packageName)) {
            return false;
        }
        installedHere.add(info.packageName);
        uninstalledHere.remove(info.packageName);
        return true;
    }

    public synchronized boolean updateApplication(String apkPath) {
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
        if (info == null || !isApplicationInstalled(info.packageName)) {
            return false;
        }
        installedHere.add(info.packageName);
        return true;
    }

    public synchronized boolean uninstallApplication(String packageName, boolean keepData) {
        if (uninstallationDisabled.contains(packageName) || !isApplicationInstalled(packageName)) {
            return false;
        }
        installedHere.remove(packageName);
        uninstalledHere.add(packageName);
        return true;
    }

    public List<String> uninstallApplications(List<String> packages) {
        List<String> failed = new ArrayList<>();
        if (packages != null) {
            for (String packageName : packages) {
                if (!uninstallApplication(packageName, false)) {
                    failed.add(packageName);
                }
            }
        }
        return failed;
    }

    public synchronized void setApplicationInstallationDisabled(String packageName) {
        installationDisabled.add(packageName);
    }

    public synchronized void setApplicationInstallationEnabled(String packageName) {
        installationDisabled.remove(packageName);
    }

    public synchronized boolean getApplicationInstallationEnabled(String packageName) {
        return !installationDisabled.contains(packageName);
    }

    public synchronized void setApplicationUninstallationDisabled(String packageName) {
        uninstallationDisabled.add(packageName);
    }

    public synchronized void setApplicationUninstallationEnabled(String packageName) {
        uninstallationDisabled.remove(packageName);
    }

    public synchronized boolean getApplicationUninstallationEnabled(String packageName) {
        return !uninstallationDisabled.contains(packageName);
    }

    public synchronized boolean setApplicationInstallationMode(int mode) {
        installationMode = mode;
        return true;
    }

    public synchronized int getApplicationInstallationMode() {
        return installationMode;
    }

    public synchronized boolean setApplicationNotificationMode(int mode) {
        notificationMode = mode;
        return true;
    }

    public synchronized int getApplicationNotificationMode() {
        return notificationMode;
    }

    public synchronized boolean setApplicationUninstallationMode(int mode) {
        uninstallationMode = mode;
        return true;
    }

    public synchronized int getApplicationUninstallationMode() {
        return uninstallationMode;
    }

    public synchronized boolean setDisableApplication(String packageName) {
        if (packageName == null) {
            return false;
        }
        disabledApps.add(packageName);
        running.remove(packageName);
        return true;
    }

    public synchronized boolean setEnableApplication(String packageName) {
        if (packageName == null) {
            return false;
        }
        disabledApps.remove(packageName);
        return true;
    }

    public synchronized boolean getApplicationStateEnabled(String packageName) {
        return !disabledApps.contains(packageName);
    }

    /** Packages whose state is {@code enabled}: the enabled installed ones, or the disabled ones. */
    public synchronized String[] getApplicationStateList(boolean enabled) {
        if (!enabled) {
            return disabledApps.toArray(new String[0]);
        }
        List<String> result = new ArrayList<>();
        for (String id : getInstalledApplicationsIDList()) {
            if (!disabledApps.contains(id)) {
                result.add(id);
            }
        }
        return result.toArray(new String[0]);
    }

    /** Sets each package's state; returns the packages whose state was applied. */
    public synchronized String[] setApplicationStateList(String[] packages, boolean enable) {
        List<String> done = new ArrayList<>();
        if (packages != null) {
            for (String packageName : packages) {
                if (enable ? setEnableApplication(packageName) : setDisableApplication(packageName)) {
                    done.add(packageName);
                }
            }
        }
        return done.toArray(new String[0]);
    }

    public void disableAndroidBrowser() {
        setDisableApplication("com.android.browser");
    }

    public void enableAndroidBrowser() {
        setEnableApplication("com.android.browser");
    }

    public void disableAndroidMarket() {
        setDisableApplication("com.android.vending");
    }

    public void enableAndroidMarket() {
        setEnableApplication("com.android.vending");
    }

    public void disableVoiceDialer() {
        setDisableApplication("com.android.voicedialer");
    }

    public void enableVoiceDialer() {
        setEnableApplication("com.android.voicedialer");
    }

    public void disableYouTube() {
        setDisableApplication("com.google.android.youtube");
    }

    public void enableYouTube() {
        setEnableApplication("com.google.android.youtube");
    }

    public synchronized boolean startApp(String packageName, String className) {
        if (disabledApps.contains(packageName) || !isApplicationInstalled(packageName)) {
            return false;
        }
        running.add(packageName);
        return true;
    }

    public synchronized boolean stopApp(String packageName) {
        return running.remove(packageName);
    }

    public synchronized boolean isApplicationRunning(String packageName) {
        return running.contains(packageName);
    }

    public boolean wipeApplicationData(String packageName) {
        return isApplicationInstalled(packageName);
    }

    public synchronized boolean addHomeShortcut(String packageName, String homePackageName) {
        return homeShortcuts.add(packageName + "/" + homePackageName);
    }

    public synchronized boolean deleteHomeShortcut(String packageName, String homePackageName) {
        return homeShortcuts.remove(packageName + "/" + homePackageName);
    }

    public synchronized boolean changeApplicationIcon(String packageName, byte[] imageData) {
        icons.put(packageName, imageData);
        return true;
    }

    /** Records the permission state the app applies; 0 means success. */
    public synchronized int applyRuntimePermissions(AppIdentity appIdentity, List<String> permissions, int state) {
        if (appIdentity == null || appIdentity.getPackageName() == null) {
            return -1;
        }
        runtimePermissions.put(appIdentity.getPackageName() + "#" + state,
                permissions == null ? Collections.<String>emptyList() : new ArrayList<>(permissions));
        return 0;
    }
}
