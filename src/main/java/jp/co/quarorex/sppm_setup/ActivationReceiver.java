/*
 * Broadcast receiver that calls PolicyApplier.applyAll when a broadcast arrives, then unregisters
 * itself from LocalBroadcastManager so it acts only once.
 */
package jp.co.quarorex.sppm_setup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import jp.co.quarorex.sppm.PolicyApplier;

class ActivationReceiver extends BroadcastReceiver {

    ActivationReceiver(SppmApplication application) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // A fresh applier is built from the receiving context on each delivery.
        PolicyApplier applier = new PolicyApplier(context);
        applier.applyAll();

        // 処理が終わったらこのレシーバーを外す
        LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
    }
}
