/*
 * Handles results of Knox license activation. It reads the error code and status from the Knox
 * extras. It retries activation up to two times unless the user declined the agreement. On success
 * it moves on to enterprise license activation when a Knox support key is stored, or to the shared
 * end step otherwise.
 */
package jp.co.quarorex.android.sppm.mod.galaxy.license;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import jp.co.quarorex.android.sppm.mod.galaxy.GalaxyIntents;
import jp.co.quarorex.sppm_setup.SppmApplication;

public class KnoxLicenseHandler extends LicenseHandler {

    public KnoxLicenseHandler(Context context) {
        super(context);
    }

    @Override
    public int getErrorCode(Intent intent) {
        // A missing extra reads as 0, which KpeReceiver treats as success.
        return intent // エラーコード
                .getIntExtra("com.samsung.android.knox.intent.extra.KNOX_LICENSE_ERROR_CODE", 0);
    }

    @Override
    public String getStatus(Intent intent) {
        return intent.getStringExtra("com.samsung.android.knox.intent.extra.KNOX_LICENSE_STATUS");
    }

    @Override
    public void handleError(int errorCode) {
        // 601 (user disagrees license agreement) は再試行しない
        if (errorCode != 601 && retryCount < 2) {
            retryCount++;
            GalaxyIntents.activateKnoxLicense(context);

        } else {
            logError(errorCode);
            retryCount = 0;
        }
    }

    @Override
    public void handleSuccess() {
        SppmApplication app = (SppmApplication) context.getApplicationContext();
        //noinspection ConstantConditions
        app.setLauncherPackage("");
        boolean isKpeSet = !TextUtils.isEmpty(app.getSetupPackage());
        if (isKpeSet) {
            // Resets this handler's count before enterprise license activation starts.
            retryCount = 0;
            GalaxyIntents.activateEnterpriseLicense(context);

        } else {
            showFailure();
        }
    }
}
