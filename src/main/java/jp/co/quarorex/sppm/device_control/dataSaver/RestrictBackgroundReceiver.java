/*
 * Broadcast receiver that reacts to any broadcast it gets by showing a warning when the active
 * network is metered and background data is restricted for this app. The warning is an
 * AlertsDialog activity launched with the RESTRICT_BACKGROUND action through AppLaunchGuard.
 */
package jp.co.quarorex.sppm.device_control.dataSaver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;

import jp.co.quarorex.sppm.dialog.AlertsDialog;
import jp.co.quarorex.sppm_setup.AppLaunchGuard;

public class RestrictBackgroundReceiver extends BroadcastReceiver {
    ConnectivityManager connectivityManager;
    public RestrictBackgroundReceiver(Context context) {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public void showDataSaverWarning(Context context) {
        // getRestrictBackgroundStatus exists only from API 24, so older devices return without
        // checking.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) return;

        final int RESTRICT_BACKGROUND_STATUS_ENABLED = 3;
        if (connectivityManager.isActiveNetworkMetered()) {
            if (connectivityManager.getRestrictBackgroundStatus() == RESTRICT_BACKGROUND_STATUS_ENABLED) {
                Intent alertsDialog = new Intent(context, AlertsDialog.class);
                alertsDialog.setAction("jp.co.quarorex.sppm.dialog.action.RESTRICT_BACKGROUND");
                // Needed because the activity is started from a receiver's context, not from an
                // activity.
                alertsDialog.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                new AppLaunchGuard(context.getApplicationContext()).handleIntentIfAllowed(alertsDialog);
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        showDataSaverWarning(context);
    }
}
