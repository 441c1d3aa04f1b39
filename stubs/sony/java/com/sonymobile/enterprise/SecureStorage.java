package com.sonymobile.enterprise;

import android.content.ComponentName;
import android.content.Context;

/**
 * Stand-in for Sony's enterprise API SecureStorage (a device API, not the real product): SD-card
 * encryption as the app sets it. Status 1 means encrypted, 0 not encrypted. Compile-time only (see
 * DevicePolicies).
 */
public class SecureStorage {

    private final Context context;
    private boolean required;
    private int status;

    public SecureStorage(Context context) {
        this.context = context;
    }

    public synchronized boolean getSdcardEncryption(ComponentName who) {
        return required;
    }

    public synchronized int getSdcardEncryptionStatus() {
        return status;
    }

    /** Returns 0 when the request is accepted. */
    public synchronized int setSdcardEncryption(ComponentName who, boolean enabled) {
        required = enabled;
        status = enabled ? 1 : 0;
        return 0;
    }

    public synchronized void wipeExternalSdCard(ComponentName who) {
        status = 0;
    }
}
