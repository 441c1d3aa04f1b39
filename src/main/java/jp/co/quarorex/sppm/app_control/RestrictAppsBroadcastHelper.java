/*
 * Registers and unregisters receivers for the app-control update action, and sends that action
 * with a boolean toast extra. The filter and the sent intent use the same action string, so
 * registered receivers get every update broadcast.
 */
package jp.co.quarorex.sppm.app_control;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.crashlytics.android.Crashlytics;

import jp.co.quarorex.sppm_setup.SppmApplication;

public class RestrictAppsBroadcastHelper {

    private static final IntentFilter updateFilter =
            new IntentFilter("jp.co.quarorex.sppm.app_contr.action.UPDATED");

    public static void registerReceiver(Context context, RestrictAppsBroadcast.RestrictAppsBroadcastReceiver receiver) {
        context.registerReceiver(receiver, updateFilter);
    }

    public static void unregisterReceiver(Context context, RestrictAppsBroadcast.RestrictAppsBroadcastReceiver receiver) {
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            SppmApplication app = (SppmApplication) context.getApplicationContext();
            if (app.isCrashlyticsInitialized()) {
                Crashlytics.logException(e);
            }
        }
    }

    public static void sendUpdateBroadcast(Context context, boolean showToast) {
        Intent intent = new Intent("jp.co.quarorex.sppm.app_contr.action.UPDATED");
        // The boolean goes in the TOAST extra for the receiver to read.
        intent.putExtra("jp.co.quarorex.sppm.app_contr.extras.TOAST", showToast);
        context.sendBroadcast(intent);
    }
}
