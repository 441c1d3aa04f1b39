/*
 * Handles battery-changed broadcasts for BatteryWatchService. It compares the level with two
 * thresholds from the system policy and opens a low-battery alert dialog once per crossing. The
 * alerted flags live on the service, so they last across broadcasts and are reset when the level
 * rises above a threshold. Threshold 2 is checked first; while it is met, threshold 1 is neither
 * checked nor reset.
 */
package jp.co.quarorex.sppm.device_control.battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.util.PolicyUtils2;

import jp.co.quarorex.sppm.device_control.SystemPolicy;
import jp.co.quarorex.sppm.dialog.AlertsDialog;
import jp.co.quarorex.sppm_setup.AppLaunchGuard;

class BatteryLowReceiver extends BroadcastReceiver {
    final BatteryWatchService service;

    BatteryLowReceiver(BatteryWatchService service) {
        super();
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {

            int batteryLevel = service.getBatteryLevelPercent(intent.getExtras());

            SystemPolicy editSystemPolicy = PolicyUtils2.getSystemPolicy(context);

            // A level of 0 or below skips every check and leaves both flags as they are; the
            // service's getter returns 0 when the level extra is missing.
            if (batteryLevel > 0) {
                // バッテリ２番目の閾値を下回ったかどうか
                int batteryLimit2 = editSystemPolicy.getBatteryThreshold2();
                // A threshold of 0 or less turns that check off. Example: with threshold 1 at 20
                // and threshold 2 at 10, level 8 shows alert 2. Rising to 15 clears flag 2 and
                // shows alert 1 only if flag 1 is still false.
                if (batteryLimit2 > 0 && batteryLevel <= batteryLimit2) {
                    // 下回ってる

                    if (!service.batteryLow2Alerted) {
                        // The flag is set before the dialog is launched, so later broadcasts at
                        // the same or a lower level do not show it again.
                        service.batteryLow2Alerted = true;
                        // アラート出す
                        {
                            Intent dialogIntent = new Intent(context, AlertsDialog.class);
                            dialogIntent.setAction("jp.co.quarorex.sppm.dialog.action.BATTERY_LOW");
                            dialogIntent.putExtra("jp.co.quarorex.sppm.dialog.extra.BATTERY_LOW", editSystemPolicy.getBatteryBelowMessage2());
                            dialogIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
                            new AppLaunchGuard(context).handleIntentIfAllowed(dialogIntent);
                        }
                        // ログ記録
                        PolicyUtils2.writeLog(context, "3800", null);
                    }
                } else {
                    // アラート解除
                    service.batteryLow2Alerted = false;

                    // バッテリ１番目の閾値を下回ったかどうか
                    int batteryLimit1 = editSystemPolicy.getBatteryThreshold1();
                    if (batteryLimit1 > 0 && batteryLevel <= batteryLimit1) {
                        // 下回ってる
                        if (!service.batteryLow1Alerted) {
                            // Both alerts use the same action and log code "3800" and differ only
                            // in the policy message they carry.
                            service.batteryLow1Alerted = true;
                            // アラート出す
                            {
                                Intent dialogIntent = new Intent(context, AlertsDialog.class);
                                dialogIntent.setAction("jp.co.quarorex.sppm.dialog.action.BATTERY_LOW");
                                dialogIntent.putExtra("jp.co.quarorex.sppm.dialog.extra.BATTERY_LOW", editSystemPolicy.getBatteryBelowMessage1());
                                dialogIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
                                new AppLaunchGuard(context).handleIntentIfAllowed(dialogIntent);
                            }
                            // ログ記録
                            PolicyUtils2.writeLog(context, "3800", null);
                        }
                    } else {
                        // アラート解除
                        service.batteryLow1Alerted = false;
                    }
                }
            }
        }
    }

}
