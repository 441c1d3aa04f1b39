/*
 * Tracks the work profile lifecycle. When a profile is added or provisioned and this app is not
 * device owner, the app disables its own package. For a company-owned managed profile,
 * availability changes are acted on only when the broadcast's profile has the serial number stored
 * in CompInfo. Each such change writes a log entry and posts pending logs on a new thread. It then
 * either marks the stored status disabled or starts the application's background thread.
 */
package jp.co.quarorex.sppm;

import android.annotation.TargetApi;
import android.app.admin.DevicePolicyManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.UserHandle;
import android.os.UserManager;

import app.util.PolicyUtils2;

import jp.co.quarorex.sppm.comp.WorkProfileStatus;
import jp.co.quarorex.sppm.device_control.DevicePolicyController;
import jp.co.quarorex.sppm.preferences.CompInfo;
import jp.co.quarorex.sppm_setup.SppmApplication;

/**
 * OS標準のAfW管轄下のワークプロファイルの追加・利用可否の変化に伴うブロードキャストを取得するレシーバ
 * APIレベル26以上
 */
@TargetApi(26)
public class ManagedProfileReceiver extends BroadcastReceiver {


    public ManagedProfileReceiver() {

    }


    /**
     * レシーバを登録します
     *
     * @param context コンテキスト
     */
    public void register(Context context){
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_MANAGED_PROFILE_ADDED);
        intentFilter.addAction(Intent.ACTION_MANAGED_PROFILE_UNAVAILABLE);
        intentFilter.addAction(Intent.ACTION_MANAGED_PROFILE_AVAILABLE);
        // ACTION_MANAGED_PROFILE_PROVISIONED is checked in onReceive but is not part of this
        // filter.
        context.registerReceiver(this,intentFilter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        final DevicePolicyController controller = new DevicePolicyController(context);
        UserHandle workProfile = (UserHandle) intent.getParcelableExtra(Intent.EXTRA_USER);
        UserManager userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
        CompInfo compInfo = new CompInfo(context);

        // プロファイルの作成イベント
        if(action.equals(Intent.ACTION_MANAGED_PROFILE_ADDED) || action.equals(DevicePolicyManager.ACTION_MANAGED_PROFILE_PROVISIONED)){
            // Only a non-device-owner disables itself; a device owner only writes a log, and only
            // for the provisioned action.
            if(!controller.isDeviceOwner()) {
                // デバイスオーナーでない場合はアプリを無効化する
                context.getPackageManager().setApplicationEnabledSetting(context.getPackageName(),
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED,0);
            } else if (action.equals(DevicePolicyManager.ACTION_MANAGED_PROFILE_PROVISIONED)) {
                // ワークプロファイル作成終了ログ送信
                PolicyUtils2.writeLog(context, "8001", "");
            }
        }

        // Both branches below need the profile handle from EXTRA_USER, so a broadcast without it
        // is ignored here.
        if (controller.isCompanyOwnedManagedProfile() && null != workProfile) {
            // ワークプロファイルのデータパーティションがロックされるイベント
            if (action.equals(Intent.ACTION_MANAGED_PROFILE_UNAVAILABLE)) {
                long serialNumber = userManager.getSerialNumberForUser(workProfile);
                // getSerialNumberForUser returns -1 for an unknown user, so -1 is rejected even if
                // the stored serial is also -1.
                if (serialNumber != -1L && serialNumber == compInfo.getSerialNumber()) {
                    PolicyUtils2.writeLog(context, "8004", "");
                    // Pending logs are posted on a separate thread instead of inside onReceive,
                    // and the status write below does not wait for that thread.
                    Thread thread = new Thread(new ProfileDisabledTask(this, context));
                    thread.start();

                    compInfo.setStatus(WorkProfileStatus.WORK_PROFILE_DISABLED);
                    compInfo.commit2();
                }
            // ワークプロファイルのデータパーティションがアンロックされるイベント
            } else if (action.equals(Intent.ACTION_MANAGED_PROFILE_AVAILABLE)) {
                long serialNumber = userManager.getSerialNumberForUser(workProfile);
                if (serialNumber != -1L && serialNumber == compInfo.getSerialNumber()) {
                    PolicyUtils2.writeLog(context, "8003", "");

                    Thread thread = new Thread(new ProfileAvailableTask(this, context));
                    thread.start();

                    SppmApplication app = (SppmApplication) context.getApplicationContext();
                    app.startBackgroundThread();

                }
            }
        }
    }
}
