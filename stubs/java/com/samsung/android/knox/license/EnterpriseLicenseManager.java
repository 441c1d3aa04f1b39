package com.samsung.android.knox.license;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for Samsung Knox SDK's EnterpriseLicenseManager (ELM; a device API, not the real
 * product). Activation always refuses: every key is answered by the LICENSE_STATUS broadcast with
 * status "fail" and error 201 (invalid licence).
 */
public class EnterpriseLicenseManager {

    private final Context context;

    private EnterpriseLicenseManager(Context context) {
        this.context = context;
    }

    public static EnterpriseLicenseManager getInstance(Context context) {
        return new EnterpriseLicenseManager(context);
    }

    public void activateLicense(String licenseKey) {
        Intent result = new Intent("com.samsung.android.knox.intent.action.LICENSE_STATUS");
        result.putExtra("com.samsung.android.knox.intent.extra.LICENSE_STATUS", "fail");
        result.putExtra("com.samsung.android.knox.intent.extra.LICENSE_ERROR_CODE", 201);
        context.sendBroadcast(result);
    }
}
