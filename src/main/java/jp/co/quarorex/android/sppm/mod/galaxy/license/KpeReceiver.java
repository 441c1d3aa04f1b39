/*
 * Routes Knox license broadcasts to a handler: the action selects the Knox or the enterprise
 * license handler, and the result goes to handleSuccess or handleError before open confirmation
 * dialogs are dismissed.
 */
package jp.co.quarorex.android.sppm.mod.galaxy.license;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import jp.co.quarorex.sppm.dialog.GalaxyConfirmDialog;

public class KpeReceiver extends BroadcastReceiver {

    private LicenseHandler licenseHandler;

    @Override
    public void onReceive(Context context, Intent data) {

        String action = data.getAction();
        if ("com.samsung.android.knox.intent.action.KNOX_LICENSE_STATUS".equals(action)) {
            // The handler is kept across the results of its own action, so its retryCount bounds
            // the retries.
            if (!(licenseHandler instanceof KnoxLicenseHandler)) {
                licenseHandler = new KnoxLicenseHandler(context);
            }
        } else if ("com.samsung.android.knox.intent.action.LICENSE_STATUS".equals(action)) {
            // A change of action replaces the handler with a new instance whose retry count starts
            // at 0.
            if (!(licenseHandler instanceof LicenseStatusHandler)) {
                licenseHandler = new LicenseStatusHandler(context);
            }
        } else {
            // Any other action returns before the dialogs are dismissed.
            return;
        }

        String status = licenseHandler.getStatus(data);
        int errorCode = licenseHandler.getErrorCode(data);
        // 正常
        if ("success".equals(status) || errorCode == 0) {
            licenseHandler.handleSuccess();
        } else {
            licenseHandler.handleError(errorCode);
        }

        GalaxyConfirmDialog.dismissAll();
    }
}
