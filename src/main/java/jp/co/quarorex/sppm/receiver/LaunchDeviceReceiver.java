/*
 * Restores device management state after boot. onReceive handles a managed profile with
 * affiliation by starting its services and background thread only. Otherwise, when a license key
 * is stored, it runs enforcePolicies, sends a policy event, logs safe-mode conditions and resets
 * the dynamic location state. enforcePolicies either releases administrator rights when release
 * conditions hold, or reapplies every stored policy in sequence: foreground service,
 * applyDevicePolicies, contact sync, home redirect, single-app launch, encryption, settings sync,
 * SIM check, delivery scheduling, lock release and no-connection alarms. applyDevicePolicies is
 * public and static, so it needs no receiver instance.
 */
package jp.co.quarorex.sppm.receiver;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.text.TextUtils;

import androidx.legacy.content.WakefulBroadcastReceiver;

import app.util.PackageManagerWrapper;
import app.util.PolicyUtils2;

import java.util.concurrent.TimeUnit;

import jp.co.quarorex.android.sppm.mod.galaxy.EsdkManager;
import jp.co.quarorex.android.sppm.mod.galaxy.binder.EncryptionCheck;
import jp.co.quarorex.android.sppm.mod.galaxy.enforcement.EncryptStorageReminder;
import jp.co.quarorex.android.sppm.mod.galaxy.enforcement.RemoveDeviceAdmin;
import jp.co.quarorex.android.sppm.mod.xperia.EApiApplierService;
import jp.co.quarorex.android.sppm.mod.xperia.MdmPolicies;
import jp.co.quarorex.sppm.apn.ApnService;
import jp.co.quarorex.sppm.contacts.ContactService;
import jp.co.quarorex.sppm.delivery.DeliveryService;
import jp.co.quarorex.sppm.delivery.DeliveryStore;
import jp.co.quarorex.sppm.device_control.DevEncryptionPolicy;
import jp.co.quarorex.sppm.device_control.DevicePolicyController;
import jp.co.quarorex.sppm.device_control.ReceiverFilter;
import jp.co.quarorex.sppm.device_control.SystemPolicy;
import jp.co.quarorex.sppm.device_control.battery.BatteryWatchService;
import jp.co.quarorex.sppm.device_control.sim.SimCheckService;
import jp.co.quarorex.sppm.emergency.NoConnectPolicy;
import jp.co.quarorex.sppm.emergency.NoConnectionReceiver;
import jp.co.quarorex.sppm.linkage.LinkagePolicy;
import jp.co.quarorex.sppm.location.DynamicLocationState;
import jp.co.quarorex.sppm.lock.LockState;
import jp.co.quarorex.sppm.lock.LockStateManager;
import jp.co.quarorex.sppm.lock.LockTrigger;
import jp.co.quarorex.sppm.mon.PolicyRestoreService;
import jp.co.quarorex.sppm.preferences.AcquisitionState;
import jp.co.quarorex.sppm.preferences.DeviceInfoPrefs;
import jp.co.quarorex.sppm.preferences.DynamicLocationInfo;
import jp.co.quarorex.sppm.preferences.LockTaskPolicyPreferences;
import jp.co.quarorex.sppm.preferences.PermissionStatus;
import jp.co.quarorex.sppm_setup.NotifyEncryptionService;
import jp.co.quarorex.sppm_setup.ActivityLauncher;
import jp.co.quarorex.sppm_setup.SppmApplication;
import jp.co.quarorex.sppm_setup.SystemUtils;

/**
 * 端末起動後に受信します
 * SPPMクライアント起動後に必要な各種処理を行います
 */
public class LaunchDeviceReceiver extends WakefulBroadcastReceiver {

    /**
     * ネット接続不可ポリシーの設定をもとに
     * {@link NoConnectionReceiver}の端末ロック、アプリ削除、データ消去を開始する
     *
     * @param context コンテキスト
     */
    private void handleNoConnectPolicy(Context context) {
        // Each flag is checked on its own, so any combination of the lock, delete and wipe alarms
        // can be restored together.
        NoConnectPolicy noConnpolicy = PolicyUtils2.getNoConnectPolicyOrDefault(context);
        if (noConnpolicy.isNoConnectLocked()) {
            // 端末ロック
            NoConnectionReceiver.restoreLockAlarm(context);
        }
        if (noConnpolicy.isNoConnectDeleted()) {
            // アプリケーションの削除
            NoConnectionReceiver.restoreDeleteAlarm(context);
        }
        if (noConnpolicy.isNoConnectWiped()) {
            // 初期化
            NoConnectionReceiver.restoreWipeAlarm(context);
        }
    }

    /**
     * Queues an EncryptStorageReminder only when three conditions all hold: the policy asks for
     * external storage encryption, the application reports enterprise admin, and
     * EncryptionCheck.isExternalStorageEncrypted is active. Otherwise it does nothing.
     */
    private void encryptExternalStorage(Context context) {
        DevEncryptionPolicy policy = PolicyUtils2.getDevEncryptionPolicyOrDefault(context);
        EncryptionCheck encryptSupport = EncryptionCheck.isExternalStorageEncrypted;

        SppmApplication app = (SppmApplication) context.getApplicationContext();
        if (policy.isEncryptExternalStorage() &&
                app.isEnterpriseAdmin() &&
                encryptSupport.isActive()) {
            // enterprise sdk による外部ストレージの暗号化
            EncryptStorageReminder runnable = new EncryptStorageReminder(context);
            // The task is enqueued before start is called, the same order used for
            // RemoveDeviceAdmin in enforcePolicies.
            EsdkManager.enqueue(runnable);
            EsdkManager.start(context);
        }
    }

    /**
     * 管理者権限を持っている場合はそのポリシを適用します
     * 再起動時のみ呼ばれる
     * @param context Context
     */
    private void enforcePolicies(Context context) {
        // applicationクラス取得
        SppmApplication app = (SppmApplication)context.getApplicationContext();
        // Services are started before the admin check, so they run even when administrator rights
        // are inactive and the method returns early.
        app.startServices();
        DevicePolicyController devPolicyController = new DevicePolicyController(context);

        if (!devPolicyController.isAdminActive()) {
            return;
        }

        SystemPolicy policy = PolicyUtils2.getSystemPolicy(context);

        DeviceInfoPrefs devInfoPrefs = new DeviceInfoPrefs(context);
        String key = devInfoPrefs.getLicenseKey();
        // Any one condition triggers release: an empty key, an uninstall permission, or an
        // all-reset instruction. The admin is removed with -1 and the removal is also requested
        // through PolicyRestoreService and EsdkManager. The method then returns, so none of the
        // policy steps below run.
        if (TextUtils.isEmpty(key) || policy.canUninstall() || policy.isAllReset()) {
            // 契約データがない場合or解除指示がある場合は解除
            devPolicyController.removeActiveAdmin(-1);

            PolicyRestoreService.startWithAction(
                    context, "jp.co.quarorex.sppm.mon.REMOVE_ADMIN");
            EsdkManager.enqueue(new RemoveDeviceAdmin(context));
            EsdkManager.start(context);

            return;
        }

        //Android8以上ではセキュリティ系のイベントを登録
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Security receivers are registered only on API 26 and above.
            app.registerSecurityReceivers();
        }

        // The foreground service is started first when it is not running (API 26+).
        if (!PolicyUtils2.shouldRestartForeground(context)) {
            // Runs when shouldRestartForeground returns false; applyDevicePolicies repeats the
            // same check immediately afterwards.
            PolicyUtils2.startForegroundByMode(context);
        }
        applyDevicePolicies(context);

        // 連絡先の同期要求を行う
        ContactService.requestSync(context);

        // Returns silently unless this app is device owner and lock task is active.
        redirectToHome(context);

        String monitorPackage = PolicyUtils2.getDevPolicyOrDefault(context).getSingleAppModePackage();
        if (!TextUtils.isEmpty(monitorPackage)) {
            PackageManager packageManager = context.getPackageManager();
            Intent intent = packageManager.getLaunchIntentForPackage(monitorPackage);
            // シングルアプリモードの場合は対象アプリを起動
            ActivityLauncher launcher = new ActivityLauncher(context);
            // Failures are caught and printed so that a missing or unlaunchable single-app package
            // does not stop the remaining boot steps.
            try {
                launcher.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        NotifyEncryptionService.start(context);

        // Queues storage encryption only if its policy and capability checks pass.
        encryptExternalStorage(context);

        // 設定の同期をスレッドで実行
        SyncSettingsThread syncTask = new SyncSettingsThread(this, context);
        // The settings sync runs on its own thread, so the steps below do not wait for it.
        syncTask.start();

        if (MdmPolicies.isSupported()) {
            // The EApiApplierService starts only when MdmPolicies reports support.
            EApiApplierService.start(context);
        }

        // SIMの有効チェック
        WakefulBroadcastReceiver.startWakefulService(context,
                new Intent(context, SimCheckService.class));

        // 配信レシピの実行が予約されている場合は配信サービスをスケジューリング
        if (new DeliveryStore(context).getFirstRecipe() != null) {
            // Scheduled 60 seconds from now: a boot handled at time T schedules the delivery
            // service at T + 60000 ms. Nothing is scheduled when the store has no first recipe.
            DeliveryService.scheduleService(
                    context, System.currentTimeMillis() +
                            TimeUnit.SECONDS.toMillis(60));
        }

        // ユーザ登録によるロックからの開放
        LockStateManager stateManager = new LockStateManager(context);
        // Only when releaseLock returns LOCKED_BY_ADD_USER is code 3056 logged and a
        // ReportConnectionTask run on a new thread.
        if (stateManager.releaseLock() == LockState.LOCKED_BY_ADD_USER) {
            // 解除された場合はイベントを報告する
            PolicyUtils2.writeLog(context,
                    "3056",
                    "");
            ReportConnectionTask reportTask = new ReportConnectionTask(this, context);
            new Thread(reportTask).start();
        }
        
        // ネット接続不可ポリシーの設定
        handleNoConnectPolicy(context);
    }

    /**
     * ホームアプリのデフォルト化
     *
     * 下記動作条件があります
     * - device ownerが設定されていること
     * - ロックタスクが有効であること
     *
     * @param context Context
     */
    private void redirectToHome(Context context) {
        // Every step is wrapped, so any exception is printed and the redirect is simply skipped.
        try {
            DevicePolicyController devicePolicyController = new DevicePolicyController(context);
            if (!devicePolicyController.isDeviceOwner()) {
                return;
            }
            LockTaskPolicyPreferences lockTaskPolicyPreferences = new LockTaskPolicyPreferences(context);
            if (!lockTaskPolicyPreferences.isLockTaskActive()) {
                return;
            }

            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            PackageManager packageManager = context.getPackageManager();
            // Flag 0 resolves the activity that currently answers the home intent; a null result
            // leaves everything unchanged.
            ResolveInfo resolveInfo = packageManager.resolveActivity(intent, 0);
            if (resolveInfo == null) {
                return;
            }
            ActivityInfo targetActivityInfo = resolveInfo.activityInfo;
            String packageName = lockTaskPolicyPreferences.getPackageName();
            // 指定のアプリ以外のアクティビティがホームアプリ(デフォルト)になっていないか
            if (targetActivityInfo != null && !TextUtils.isEmpty(packageName)
                    && !packageName.equals(targetActivityInfo.packageName)) {
                // 指定のアプリをホームアプリ(デフォルト)として設定
                String activityName = lockTaskPolicyPreferences.getActivityClassName();
                IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
                filter.addCategory(Intent.CATEGORY_HOME);
                filter.addCategory(Intent.CATEGORY_DEFAULT);
                devicePolicyController.addPreferredActivity(new ReceiverFilter(
                        new ComponentName(packageName, activityName),
                        filter
                ));
                ActivityLauncher launcher = new ActivityLauncher(context);
                launcher.startActivity(packageManager.getLaunchIntentForPackage(packageName));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 各種端末ポリシーを再適用します
     *
     * @param context Context
     */
    public static void applyDevicePolicies(Context context) {
        // All services are started again with the stored policies before the device policies
        // below are applied.
        PolicyUtils2.startAllServices(context);

        // Same check as in enforcePolicies; when called from there, the foreground start can be
        // requested twice.
        if (!PolicyUtils2.shouldRestartForeground(context)) {
            PolicyUtils2.startForegroundByMode(context);
        }

        SystemPolicy policy = PolicyUtils2.getSystemPolicy(context);
        boolean apnFix = policy.isApnFix();
        if (apnFix) {
            // APN設定の固定
            ApnService.start(context);
        }

        // バッテリ残量監視
        if (policy.getBatteryThreshold1() > 0 ||
                policy.getBatteryThreshold2() > 0) {
            BatteryWatchService.start(context);
        } else {
            BatteryWatchService.stop(context);
        }

        // 連携状態更新
        LinkagePolicy linkagePolicy = PolicyUtils2.getLinkagePolicy(context);
        // With no linkage policy, linkage services are skipped.
        if (linkagePolicy != null) {
            linkagePolicy.startServices(context);
        }

        SppmApplication appContext = (SppmApplication) context
                .getApplicationContext();
        // The application's background thread is started last, after every policy-driven service.
        appContext.startBackgroundThread();
    }

    /**
     * {@link Intent#ACTION_BOOT_COMPLETED}を監視します
     * 起動時にポリシーの適用など、各種設定を回復します
     *
     * @param context Context
     * @param intent Intent
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Any action other than boot completed is ignored.
        if (!Intent.ACTION_BOOT_COMPLETED.equals(action)) {
            return;
        }
        // 管理プロファイルの場合
        DevicePolicyController devPolicyController = new DevicePolicyController(context);
        // A managed profile with affiliation skips the license check, policy enforcement and all
        // later steps.
        if (devPolicyController.isManagedProfileWithAffiliation()) {
            PolicyUtils2.startWpServices(context);
            SppmApplication appContext = (SppmApplication) context
                    .getApplicationContext();
            appContext.startBackgroundThread();
            return;
        }
        // インストールライセンスの入力確認
        DeviceInfoPrefs deviceInfo = new DeviceInfoPrefs(context);
        String licenseKey = deviceInfo.getLicenseKey();
        // Without a license key nothing else runs, including the safe mode checks and the wakeup
        // recording.
        if (TextUtils.isEmpty(licenseKey)) {
            // インストールライセンス未設定の場合は中断
            return;
        }
        // 管理者権限を持っている場合はポリシーを適用
        enforcePolicies(context);
        // ポリシー通知
        SystemUtils.sendPolicyEvent(context, !SystemUtils.isDeviceRooted());

        PackageManagerWrapper manager = new PackageManagerWrapper(context);
        // Safe mode is checked twice: here through PackageManagerWrapper, and below through
        // PackageManager directly.
        if (manager.isSafeMode()) {
            // セーフモードで起動されていたら違反報告
            PolicyUtils2.writeLog(context,
                    "3055", null);
        }

        // セーフモードによるロック状態でセーフモードを抜けていた場合
        LockStateManager stateManager = new LockStateManager(context);
        PackageManager packageManager = context.getPackageManager();
        // A device that was locked for safe mode and has now booted outside safe mode logs code
        // 3031 and is locked again with the ADMIN_DISABLE_REQUEST trigger.
        if (!packageManager.isSafeMode() &&
                stateManager.isInState(LockState.LOCKED_BY_SAFE_MODE)) {
            PolicyUtils2.writeLog(context,
                    "3031", null);
            stateManager.lockWith(LockTrigger.ADMIN_DISABLE_REQUEST);
        }

        DynamicLocationInfo locInfo = new DynamicLocationInfo(context);
        // When location requests are allowed, a wakeup is recorded and the acquisition state is
        // reset to UNACQUIRED, then persisted through commit2.
        if (locInfo.getRequestState() == PermissionStatus.ALLOW) {
            DynamicLocationState state = new DynamicLocationState(context);
            state.recordWakeup();

            // 動的位置の取得状態を未実施に変更
            locInfo.setLocationState(AcquisitionState.UNACQUIRED);
            locInfo.commit2();
        }
    }
}
