package com.samsung.android.knox.kiosk;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Stand-in for Samsung Knox SDK's KioskMode (a device API, not the real product); keeps the values
 * the app sets.
 */
public class KioskMode {

    private String kioskHomePackage;
    private boolean multiWindowAllowed = true;
    private boolean taskManagerAllowed = true;
    private boolean navigationBarHidden;
    private boolean statusBarHidden;
    private boolean systemBarHidden;
    private final Set<Integer> blockedKeys = new TreeSet<>();

    public synchronized void enableKioskMode(String homePackage) {
        kioskHomePackage = homePackage;
    }

    public synchronized void disableKioskMode() {
        kioskHomePackage = null;
    }

    public synchronized boolean isKioskModeEnabled() {
        return kioskHomePackage != null;
    }

    public synchronized String getKioskHomePackage() {
        return kioskHomePackage;
    }

    public synchronized boolean allowMultiWindowMode(boolean allow) {
        multiWindowAllowed = allow;
        return true;
    }

    public synchronized boolean isMultiWindowModeAllowed() {
        return multiWindowAllowed;
    }

    public synchronized boolean allowTaskManager(boolean allow) {
        taskManagerAllowed = allow;
        return true;
    }

    public synchronized boolean isTaskManagerAllowed() {
        return taskManagerAllowed;
    }

    public synchronized boolean hideNavigationBar(boolean hide) {
        navigationBarHidden = hide;
        return true;
    }

    public synchronized boolean isNavigationBarHidden() {
        return navigationBarHidden;
    }

    public synchronized boolean hideStatusBar(boolean hide) {
        statusBarHidden = hide;
        return true;
    }

    public synchronized boolean isStatusBarHidden() {
        return statusBarHidden;
    }

    public synchronized boolean hideSystemBar(boolean hide) {
        systemBarHidden = hide;
        return true;
    }

    public synchronized boolean isSystemBarHidden() {
        return systemBarHidden;
    }

    /** Returns the keys whose state was changed. */
    public synchronized List<Integer> allowHardwareKeys(List<Integer> keyCodes, boolean allow) {
        List<Integer> changed = new ArrayList<>();
        if (keyCodes != null) {
            for (Integer key : keyCodes) {
                if (allow ? blockedKeys.remove(key) : blockedKeys.add(key)) {
                    changed.add(key);
                }
            }
        }
        return changed;
    }

    public synchronized List<Integer> getAllBlockedHardwareKeys() {
        return new ArrayList<>(blockedKeys);
    }

    public synchronized boolean isHardwareKeyAllowed(int keyCode) {
        return !blockedKeys.contains(keyCode);
    }

    public boolean wipeRecentTasks() {
        return true;
    }
}
