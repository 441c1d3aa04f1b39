package com.sonymobile.enterprise;

import android.content.ComponentName;
import android.content.Context;

import java.security.cert.CertPath;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for Sony's enterprise API DevicePolicies (a device API, not the real product). It keeps
 * every value the app sets so a later read, through any instance, returns it. Off the class path unless a run plays an
 * Xperia: the app takes a device for an Xperia when this class loads.
 */
public class DevicePolicies {

    // The device's state: every instance sees what any instance set.
    private static final Map<String, Boolean> flags = new HashMap<>();
    private static final Map<Integer, Set<String>> lists = new HashMap<>();
    private static final Map<String, String> lockedTopActivities = new HashMap<>();
    private static int systemUIDisabled;
    private static int bluetoothPermission;
    private static int factoryResetDisabled;

    public DevicePolicies(Context context) {
    }

    private synchronized void put(String key, boolean value) {
        flags.put(key, value);
    }

    private synchronized boolean get(String key) {
        Boolean value = flags.get(key);
        return value != null && value;
    }

    private synchronized Set<String> list(int type) {
        Set<String> set = lists.get(type);
        if (set == null) {
            set = new LinkedHashSet<>();
            lists.put(type, set);
        }
        return set;
    }

    /** List 0 blocks the packages, 1 allows them, 4 keeps them from being uninstalled. */
    public synchronized void addApplicationsToList(ComponentName who, String[] packageNames, int listType) {
        if (packageNames != null) {
            for (String name : packageNames) {
                list(listType).add(name);
            }
        }
    }

    public synchronized void removeApplicationsFromList(ComponentName who, String[] packageNames, int listType) {
        if (packageNames != null) {
            for (String name : packageNames) {
                list(listType).remove(name);
            }
        }
    }

    public synchronized void removeAllApplicationsFromList(ComponentName who, int listType) {
        list(listType).clear();
    }

    public boolean isScreenSleepDisabled(ComponentName who) {
        return get("ScreenSleep");
    }

    public void setScreenSleepDisabled(ComponentName who, boolean disabled) {
        put("ScreenSleep", disabled);
    }

    public boolean isScreenshotDisabled(ComponentName who) {
        return get("Screenshot");
    }

    public void setScreenshotDisabled(ComponentName who, boolean disabled) {
        put("Screenshot", disabled);
    }

    public boolean isSettingsDisabled(ComponentName who) {
        return get("Settings");
    }

    public void setSettingsDisabled(ComponentName who, boolean disabled) {
        put("Settings", disabled);
    }

    public boolean isVolumeDisabled(ComponentName who) {
        return get("Volume");
    }

    public void setVolumeDisabled(ComponentName who, boolean disabled) {
        put("Volume", disabled);
    }

    public boolean isNonMarketAppsDisabled(ComponentName who) {
        return get("NonMarketApps");
    }

    public void setNonMarketAppsDisabled(ComponentName who, boolean disabled) {
        put("NonMarketApps", disabled);
    }

    public boolean isLoaderModeOsvExecutionDisabled(ComponentName who) {
        return get("LoaderModeOsvExecution");
    }

    public void setLoaderModeOsvExecutionDisabled(ComponentName who, boolean disabled) {
        put("LoaderModeOsvExecution", disabled);
    }

    public boolean isRebootAndShutdownDisabled(ComponentName who) {
        return get("RebootAndShutdown");
    }

    public void setRebootAndShutdownDisabled(ComponentName who, boolean disabled) {
        put("RebootAndShutdown", disabled);
    }

    public boolean isSafeModeDisabled(ComponentName who) {
        return get("SafeMode");
    }

    public void setUsbDebuggingDisabled(ComponentName who, boolean disabled) {
        put("UsbDebugging", disabled);
    }

    public void setUsbMassStorageDisabled(ComponentName who, boolean disabled) {
        put("UsbMassStorage", disabled);
    }

    public void setAddUserDisabled(ComponentName who, boolean disabled) {
        put("AddUser", disabled);
    }

    public void setMountingExternalStorageDisabled(ComponentName who, boolean disabled) {
        put("MountingExternalStorage", disabled);
    }

    /** The signer's certificate path authorises the change, as on the device. */
    public void setSafeModeDisabled(ComponentName who, boolean disabled, CertPath signerCertPath) {
        if (signerCertPath == null) {
            throw new SecurityException("Signer certificate path required");
        }
        put("SafeMode", disabled);
    }

    public boolean isAutoBootModeEnabled(ComponentName who) {
        return get("AutoBootMode");
    }

    public void setAutoBootMode(ComponentName who, boolean enabled) {
        put("AutoBootMode", enabled);
    }

    public synchronized int getSystemUIDisabled(ComponentName who) {
        return systemUIDisabled;
    }

    public synchronized void setSystemUIDisabled(ComponentName who, int flags) {
        systemUIDisabled = flags;
    }

    public synchronized void setBluetoothPermission(ComponentName who, int permission) {
        bluetoothPermission = permission;
    }

    public synchronized int getFactoryResetDisabled() {
        return factoryResetDisabled;
    }

    public synchronized void setFactoryResetDisabled(ComponentName who, int level) {
        factoryResetDisabled = level;
    }

    /** Locked package name to the admin that locked it; null when nothing is locked. */
    public synchronized Map getLockTopActivityStatus(ComponentName who) {
        return lockedTopActivities.isEmpty() ? null : new HashMap<>(lockedTopActivities);
    }

    public synchronized void lockTopActivity(ComponentName who, String packageName) {
        lockedTopActivities.put(packageName, who == null ? null : who.flattenToString());
    }
}
