package com.samsung.android.knox.devicesecurity;

import android.content.ComponentName;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Samsung Knox SDK's DeviceSecurityPolicy (a device API, not the real product); keeps
 * the values the app sets. Nothing is encrypted until the app asks for it; wipeDevice only records
 * the request.
 */
public class DeviceSecurityPolicy {

    private boolean externalEncrypted;
    private boolean internalEncrypted;
    private final Map<ComponentName, Boolean> requireDevice = new HashMap<>();
    private final Map<ComponentName, Boolean> requireStorageCard = new HashMap<>();
    private int wipeRequest = -1;

    public synchronized boolean isExternalStorageEncrypted() {
        return externalEncrypted;
    }

    public synchronized boolean isInternalStorageEncrypted() {
        return internalEncrypted;
    }

    public synchronized void setExternalStorageEncryption(boolean encrypt) {
        externalEncrypted = encrypt;
    }

    public synchronized void setInternalStorageEncryption(boolean encrypt) {
        internalEncrypted = encrypt;
    }

    public synchronized boolean getRequireDeviceEncryption(ComponentName admin) {
        Boolean value = requireDevice.get(admin);
        return value != null && value;
    }

    public synchronized void setRequireDeviceEncryption(ComponentName admin, boolean require) {
        requireDevice.put(admin, require);
    }

    public synchronized boolean getRequireStorageCardEncryption(ComponentName admin) {
        Boolean value = requireStorageCard.get(admin);
        return value != null && value;
    }

    public synchronized void setRequireStorageCardEncryption(ComponentName admin, boolean require) {
        requireStorageCard.put(admin, require);
    }

    public synchronized boolean wipeDevice(int flags) {
        wipeRequest = flags;
        return true;
    }
}
