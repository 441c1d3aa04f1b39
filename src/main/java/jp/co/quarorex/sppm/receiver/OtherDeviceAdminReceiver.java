/*
 * Reacts to two app-defined broadcasts about another device administrator, one for enabling and
 * one for a disable request. onReceive reads the action and the component extra, stores a fresh
 * DevicePolicyManager and this app's DeviceReceiver component in fields, then dispatches. Both
 * handlers read those fields, so they depend on onReceive having set them. On enabling, an
 * ApplyPolicyTask runs on a new thread and AdminEnableAction.enabled is broadcast; on a disable
 * request, WipeRecentTasks is queued on EsdkManager.
 */
package jp.co.quarorex.sppm.receiver;

import android.app.admin.DevicePolicyManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import app.util.Logger;
import app.util.PolicyUtils2;

import jp.co.quarorex.android.sppm.mod.galaxy.AdminComponents;
import jp.co.quarorex.android.sppm.mod.galaxy.AdminEnableAction;
import jp.co.quarorex.android.sppm.mod.galaxy.EsdkManager;
import jp.co.quarorex.android.sppm.mod.galaxy.binder.DeviceFeatureKeys;
import jp.co.quarorex.android.sppm.mod.galaxy.enforcement.WipeRecentTasks;
import jp.co.quarorex.sppm.device_control.DeviceReceiver;
import jp.co.quarorex.sppm.device_control.SystemPolicy;
import jp.co.quarorex.sppm.preferences.DeviceInfoPrefs;
import jp.co.quarorex.sppm_setup.SppmApplication;

/**
 * 同じ端末に他のデバイス管理者が稼働している場合の
 * 有効化/無効化要求処理を行います
 */
public class OtherDeviceAdminReceiver extends BroadcastReceiver {
    /**
     * Assigned on every onReceive before dispatch; the handlers read it instead of building their
     * own.
     */
    private ComponentName adminComponent;
    private DevicePolicyManager devicePolicyManager;

    /**
     * 他のデバイス管理者が有効化された場合のポリシ適用を行います
     *
     * @param context SPPMコンテキスト
     * @param who     有効化されたコンポーネント
     */
    private void onAdminEnabled(Context context, ComponentName who) {
        // Returns at once unless SppmApplication.isEsdkBelowThreshold is true; the disable handler
        // starts with the same check.
        if (!SppmApplication.isEsdkBelowThreshold()) {
            return;
        }

        // 対象のコンポーネントのみ対応する
        if (!AdminComponents.ADMIN_RECEIVER.equals(who)) {
            return;
        }

        // 有効な場合のみポリシー設定を試みる
        if (!devicePolicyManager.isAdminActive(adminComponent)) {
            return;
        }
        if (!devicePolicyManager.isAdminActive(who)) {
            return;
        }
        // Policies are applied on a new thread while the enabled broadcast goes out immediately,
        // so receivers of that broadcast may run before the policies finish.
        new Thread(new ApplyPolicyTask(this, context)).start();
        AdminEnableAction.enabled.broadcast(context);
    }

    /**
     * 他のデバイス管理者の無効化要求時に直近のアプリ履歴からの除去を試みます
     *
     * @param context コンテキスト
     * @param who     無効化要求を受けたコンポーネント
     */
    public void onAdminDisableRequested(Context context, ComponentName who) {
        if (!SppmApplication.isEsdkBelowThreshold()) {
            return;
        }

        // 対象のコンポーネントのみ対応する
        if (!AdminComponents.ADMIN_RECEIVER.equals(who)) {
            return;
        }
        // 有効な場合のみポリシー設定を試みる
        if (!devicePolicyManager.isAdminActive(adminComponent)) {
            return;
        }
        // 端末の解除状態をチェック
        SystemPolicy policy = PolicyUtils2.getSystemPolicy(context);
        DeviceInfoPrefs devInfoPrefs = new DeviceInfoPrefs(context);
        String key = devInfoPrefs.getLicenseKey();
        // Same release conditions as LaunchDeviceReceiver.enforcePolicies, so recent tasks are not
        // wiped while the device is due to be released.
        if (TextUtils.isEmpty(key) || policy.canUninstall() || policy.isAllReset()) {
            // インストールライセンス未設定および解除指示時は実行しない
            return;
        }

        SppmApplication appContext = (SppmApplication) context.getApplicationContext();
        // Requires both the wipeRecentTasks feature key and enterprise admin rights.
        if (DeviceFeatureKeys.wipeRecentTasks.isActive()
                && appContext.isEnterpriseAdmin()) {
            // 直近のアプリ履歴からの除去
            EsdkManager.enqueue(new WipeRecentTasks());
            EsdkManager.start(context);
        }
    }

    /**
     * レシーバー登録を行います
     *
     * @param context コンテキスト
     */
    public void register(Context context) {
        // Registered dynamically, so these broadcasts are received only while this registration
        // holds.
        IntentFilter filter = new IntentFilter(
                "jp.co.quarorex.sppm_setup.action.DEVICE_ADMIN_ENABLED");
        filter.addAction("jp.co.quarorex.sppm_setup.action.DEVICE_ADMIN_DISABLE_REQUESTED");
        context.registerReceiver(this, filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        ComponentName who = intent.getParcelableExtra("jp.co.quarorex.sppm_setup.extra.DEVICE_ADMIN");
        // A broadcast missing the action or the component extra is dropped before any field is
        // touched.
        if (action == null || who == null) {
            return;
        }

        devicePolicyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        adminComponent = new ComponentName(context, DeviceReceiver.class);

        Logger.debug("action : " + action);
        Logger.debug("who : " + who);
        if ("jp.co.quarorex.sppm_setup.action.DEVICE_ADMIN_ENABLED".equals(action)) {
            // 他のデバイス管理者の有効化を検出
            onAdminEnabled(context, who);
        } else if ("jp.co.quarorex.sppm_setup.action.DEVICE_ADMIN_DISABLE_REQUESTED".equals(action)) {
            // デバイス管理者の無効化要求を検出
            onAdminDisableRequested(context, who);
        }
    }
}
