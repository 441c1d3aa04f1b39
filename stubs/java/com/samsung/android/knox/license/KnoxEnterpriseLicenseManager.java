package com.samsung.android.knox.license;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for Samsung Knox SDK's KnoxEnterpriseLicenseManager (a device API, not the real
 * product). Activation always refuses: every key is answered by the KNOX_LICENSE_STATUS broadcast
 * with status "fail" and error 201 (invalid licence).
 */
public class KnoxEnterpriseLicenseManager {

    private final Context context;

    private KnoxEnterpriseLicenseManager(Context context) {
        this.context = context;
    }

    public static KnoxEnterpriseLicenseManager getInstance(Context context) {
        return new KnoxEnterpriseLicenseManager(context);
    }

    public void activateLicense(String licenseKey) {
        Intent result = new Intent("com.samsung.android.knox.intent.action.KNOX_LICENSE_STATUS");
        result.putExtra("com.samsung.android.knox.intent.extra.KNOX_LICENSE_STATUS", "fail");
        result.putExtra("com.samsung.android.knox.intent.extra.KNOX_LICENSE_ERROR_CODE", 201);
        context.sendBroadcast(result);
    }
}
