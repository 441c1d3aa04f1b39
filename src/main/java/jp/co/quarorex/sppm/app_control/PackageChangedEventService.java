/*
 * Reacts to a change of one package with follow-up work on the IntentService's worker thread.
 * start passes the package name in an extra. onHandleIntent uploads inventory when sending is
 * enabled and broadcasts MON data when the backup package changed. It then applies the lock-state
 * or restriction policy to that package, depending on lock state and owner role, and finally asks
 * the EApi or EsdkManager path to disable it. Policy application is skipped while DeliveryService
 * is running.
 */
package jp.co.quarorex.sppm.app_control;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.util.PolicyUtils2;

import java.util.List;

import jp.co.quarorex.android.sppm.mod.galaxy.EsdkManager;
import jp.co.quarorex.android.sppm.mod.galaxy.enforcement.DisableSingleApp;
import jp.co.quarorex.android.sppm.mod.xperia.EApiApplicationDisabler;
import jp.co.quarorex.android.sppm.mod.xperia.MdmPolicies;
import jp.co.quarorex.android.sppm.mod.xperia.UsesPolicy;
import jp.co.quarorex.sppm.delivery.DeliveryService;
import jp.co.quarorex.sppm.device_control.DevicePolicyController;
import jp.co.quarorex.sppm.lock.LockStateManager;
import jp.co.quarorex.sppm.lock.RestrictAppLockPolicy;
import jp.co.quarorex.sppm.mon.MONDataBroadcastService;
import jp.co.quarorex.sppm.preferences.SendAppsInfo;
import jp.co.quarorex.sppm_setup.BaseIntentService;
import jp.co.quarorex.sppm_setup.SppmApplication;

/**
 * パッケージイベントブロードキャストを受信し、
 * - MONデータの配信サービスの起動
 * - アプリケーション操作禁止ポリシー適用
 * を行うサービス
 */
public class PackageChangedEventService extends BaseIntentService {
    // Public static methods
    /**
     * サービス実行
     * @param context context
     * @param packageName 対象パッケージ名
     */
    public static void start(final Context context, final String packageName) {
        Intent intent = new Intent(context, PackageChangedEventService.class);
        // This key is read back in onHandleIntent as the package to act on.
        intent.putExtra("changed_package_name", packageName);

        // 権限チェック
        if (!PolicyUtils2.shouldRestartForeground(context)) {
            // 権限が無い場合には権限を要求する
            PolicyUtils2.startForegroundByMode(context);
        }

        context.startService(intent);
    }

    /**
     * コンストラクタ
     */
    public PackageChangedEventService() {
        super(PackageChangedEventService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        // インベントリ情報の非同期送信を行う
        if (new SendAppsInfo(context).isAppliedSendApps()) {
            new PackageChangeUploader(this, context).start();
        }
        // パッケージ変更情報を取得
        String packageName = intent.getStringExtra("changed_package_name");
        if ("jp.co.quarorex.sppm.mon.backup".equals(packageName)) {
            // 対象のパッケージの場合はMONデータのブロードキャストを行う
            MONDataBroadcastService.send(context);
        }
        DevicePolicyController devicePolicyController = new DevicePolicyController(context);
        LockStateManager lockStateManager = new LockStateManager(context);
        // There are three exclusive cases. When locked on O or later as device owner, the lock
        // policy is applied. When otherwise locked as profile owner, the lock is released. In any
        // other state the ordinary restriction policy is applied.
        if (lockStateManager.isLockedState() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                devicePolicyController.isDeviceOwner()) {
            RestrictAppLockPolicy policy
                    = new RestrictAppLockPolicy(this.context);
            if (devicePolicyController.isDeviceOrProfileOwner() && ! isDeliveryServiceRunning(context)) {
                // ポリシー適用中のブロードキャストの場合、ポリシーを適用させない
                devicePolicyController.applyRestrictAppLockToPackage(policy, packageName);
            }
        } else if (lockStateManager.isLockedState() && (devicePolicyController.isProfileOwner())) {
            // ロック中かつプロファイルオーナーの場合はロックを解除する
            lockStateManager.releaseLock();
        } else {
            // 対象のパッケージに対してアプリ操作禁止ポリシーを適用する
            PolicyRepository pr = new PolicyRepository(this.context);
            // Policy id 1 is loaded. If none is stored the method returns here, so the disabling
            // steps at the end are skipped as well.
            RestrictAppPolicy policy = pr.loadPolicy(1L);
            if (null == policy) {
                return;
            }
            // ポリシー適用中のブロードキャストの場合、ポリシーを適用させない
            if (devicePolicyController.isDeviceOrProfileOwner() && ! isDeliveryServiceRunning(context)) {
                devicePolicyController.applyRestrictionsToPackage(policy, packageName);
            }
        }
        SppmApplication sppmApplication = (SppmApplication)context.getApplicationContext();
        // The EApi path is used when its black-and-white-list policy is allowed; otherwise an
        // enterprise admin queues a single-app disable and starts EsdkManager. If neither holds,
        // nothing is disabled.
        if (MdmPolicies.isPolicyAllowed(UsesPolicy.USES_POLICY_BLACK_AND_WHITE_LIST_ADD)) {
            // 対象のパッケージに対してアプリ操作禁止ポリシーを適用する
            EApiApplicationDisabler.requestDisable(context, packageName);
        } else if (sppmApplication.isEnterpriseAdmin()) {
            EsdkManager.enqueue(new DisableSingleApp(context, packageName));
            EsdkManager.start(context);
        }
    }

    // Private methods
    /**
     * Isデリバリサービスが起動中か判断する。
     * @param context context
     * @return true/false 起動中はtrue / 停止中はfalse
     */
    private boolean isDeliveryServiceRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every available running-service entry; since Android O this
        // list covers only the caller's own services.
        List<ActivityManager.RunningServiceInfo> serviceList = manager.getRunningServices(Integer.MAX_VALUE);

        if (serviceList == null || serviceList.size() <= 0) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo si : serviceList) {
            // Matched by fully qualified class name, so the first running DeliveryService entry
            // returns true.
            if (si.service.getClassName().equals(DeliveryService.class.getName())) {
                // 起動中
                return true;
            }
        }
        // 起動していない
        return false;
    }

    // Private instance variables
    private Context context = this;
}
