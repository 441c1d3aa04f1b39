/*
 * Handles the broadcast this receiver is declared for when booting in the locked state, without
 * checking the intent's action. It proceeds only when a license key is stored and administrator
 * rights are active. It then starts the foreground service by mode and asks the application to
 * schedule its deferred task.
 */
package jp.co.quarorex.sppm.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.util.PolicyUtils2;

import jp.co.quarorex.sppm.device_control.DevicePolicyController;
import jp.co.quarorex.sppm.preferences.DeviceInfoPrefs;
import jp.co.quarorex.sppm_setup.SppmApplication;

/**
 * ロック状態での端末起動時に受信するレシーバーです。
 */
public class LockedLaunchDeviceReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // インストールライセンスの入力確認
        DeviceInfoPrefs deviceInfo = new DeviceInfoPrefs(context);
        String licenseKey = deviceInfo.getLicenseKey();
        if (TextUtils.isEmpty(licenseKey)) {
            // インストールライセンス未設定の場合は中断
            return;
        }

        DevicePolicyController devicePolicyController = new DevicePolicyController(context);
        if (!devicePolicyController.isAdminActive()) {
            // 管理者権限がない場合は中断
            return;
        }

        // Started without the shouldRestartForeground check that LaunchDeviceReceiver applies
        // first.
        PolicyUtils2.startForegroundByMode(context);

        SppmApplication sppmApplication = (SppmApplication)context.getApplicationContext();
        sppmApplication.scheduleDeferredTask();
    }
}
