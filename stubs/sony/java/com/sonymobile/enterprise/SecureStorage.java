package com.sonymobile.enterprise;

import android.content.ComponentName;
import android.content.Context;

/**
 * Stand-in for Sony's enterprise API SecureStorage (a device API, not the real product): SD-card
 * encryption as the app sets it, seen through any instance. Status 1 means encrypted, 0 not
 * encrypted. Off the class path unless a run plays an Xperia (see DevicePolicies).
 */
public class SecureStorage {

    // The device's state.
    private static boolean required;
    private static int status;

    public SecureStorage(Context context) {
    }

    public boolean getSdcardEncryption(ComponentName who) {
        synchronized (SecureStorage.class) {
            return required;
        }
    }

    public int getSdcardEncryptionStatus() {
        synchronized (SecureStorage.class) {
            return status;
        }
    }

    /** Returns 0 when the request is accepted. */
    public int setSdcardEncryption(ComponentName who, boolean enabled) {
        synchronized (SecureStorage.class) {
            required = enabled;
            status = enabled ? 1 : 0;
        }
        return 0;
    }

    public void wipeExternalSdCard(ComponentName who) {
        synchronized (SecureStorage.class) {
            status = 0;
        }
    }
}
