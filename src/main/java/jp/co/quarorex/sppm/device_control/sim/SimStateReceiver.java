/*
 * Receives SIM state change broadcasts while registered through register(). When the app is an
 * active device admin, it hands the check to SimCheckService under a wake lock.
 */
package jp.co.quarorex.sppm.device_control.sim;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.legacy.content.WakefulBroadcastReceiver;

import app.util.PolicyUtils2;

import jp.co.quarorex.sppm.device_control.DevicePolicyController;

/**
 * SIMステータス変更を受信するクラス
 * @note 動的登録なので登録はregister()で行う。
 */
public class SimStateReceiver extends WakefulBroadcastReceiver {

    /**
     * SIMステータス変更の受信を登録する。
     */
    public void register(Context context) {
        // 動的登録
        context.registerReceiver(this, 
                new IntentFilter("android.intent.action.SIM_STATE_CHANGED"));
    }

    /* (non-Javadoc)
     * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        DevicePolicyController devicePolicy = new DevicePolicyController(context);
        String action = intent.getAction();
        if(action.equals("android.intent.action.SIM_STATE_CHANGED")) {
            // Without an active admin, no check runs and nothing is saved.
            if(devicePolicy.isAdminActive()) {
                // 端末管理者なら
                if(!context.getFileStreamPath("sim_info.dat").exists()) {
                    PolicyUtils2.saveSimInfo(context);
                }
                // Serviceを起動
                WakefulBroadcastReceiver.startWakefulService(
                        context, 
                        new Intent(context, SimCheckService.class));
            }
        }
    }
}
