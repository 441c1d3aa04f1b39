/*
 * Handles results of enterprise license activation. It reads the enterprise license extras and
 * retries activation up to two times unless the user declined the agreement. On success it clears
 * the stored Knox support key and runs the shared end step.
 */
package jp.co.quarorex.android.sppm.mod.galaxy.license;

import android.content.Context;
import android.content.Intent;

import jp.co.quarorex.android.sppm.mod.galaxy.GalaxyIntents;
import jp.co.quarorex.sppm_setup.SppmApplication;

public class LicenseStatusHandler extends LicenseHandler {

    public LicenseStatusHandler(Context context) {
        super(context);
    }

    @Override
    public int getErrorCode(Intent intent) {
        // A missing extra reads as 0, which KpeReceiver treats as success.
        return intent. // エラーコード
                getIntExtra("com.samsung.android.knox.intent.extra.LICENSE_ERROR_CODE", 0);
    }

    @Override
    public String getStatus(Intent intent) {
        return intent.getStringExtra("com.samsung.android.knox.intent.extra.LICENSE_STATUS");
    }

    @Override
    public void handleError(int errorCode) {
        // 601 (user disagrees license agreement) は再試行しない
        if (errorCode != 601 && retryCount < 2) {
            retryCount++;
            GalaxyIntents.activateEnterpriseLicense(context);
        } else {
            logError(errorCode);
            retryCount = 0;
        }
    }

    @Override
    public void handleSuccess() {
        SppmApplication app = (SppmApplication) context.getApplicationContext();
        //noinspection ConstantConditions
        app.setSetupPackage("");
        // Success also ends in showFailure, the shared end step of the KPE flow.
        showFailure();
    }
}
