/*
 * Applies the stored device policy to the device through the DevicePolicyApi service in one pass.
 * The constructor reads the DevPolicy once. execute gets the service from the parent class, then
 * applyAll runs five independent steps in a fixed order. Each step wraps its own calls in a try
 * block, so a failure in one step is logged with code 3109 and that step's name, and the later
 * steps still run. A failure that escapes to execute is logged as 3108.
 */
package jp.co.quarorex.android.sppm.mod.sharp.command;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.UserHandle;
import android.text.TextUtils;

import app.util.Logger;
import app.util.PolicyUtils2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import jp.co.quarorex.android.sppm.mod.sharp.devicepolicy.DevicePolicyApi;
import jp.co.quarorex.sppm.app_control.ControlMode;
import jp.co.quarorex.sppm.device_control.DevPolicy;
import jp.co.quarorex.sppm.preferences.PasswordInfo;

/**
 * 制限の適用コマンド
 */
public class PolicyApplier extends PolicyCommand {
    /**
     * Application context used for the system policy lookup, the PasswordInfo store and log
     * writes.
     */
    private final Context context;
    /**
     * Assigned by execute before applyAll and null until then. It is also null when admin rights
     * were not confirmed; each step's call then throws and is logged by that step's own catch.
     */
    private DevicePolicyApi service;
    private PackageManager packageManager;

    private final DevPolicy policy;

    /**
     * @param context コンテキスト
     */
    public PolicyApplier(Context context) {
        // The policy is read once here, so a policy that changes later is only applied by a new
        // PolicyApplier.
        policy = PolicyUtils2.getDevPolicy(context);

        this.context = context.getApplicationContext();
        this.packageManager = context.getPackageManager();
    }

    /*
     * 提供元不明アプリのインストールの許可/禁止
     */
    private void applyInstallNonMarketApps() {
        // The installer mode comes from the system policy on every call, not from the cached
        // DevPolicy. ControlMode.ON passes 1 to the service; any other mode passes 0.
        try {
            // 登録済みのAppInstallerModeを取得
            if (PolicyUtils2.getSystemPolicyOrDefault(context).getInstallerMode() == ControlMode.ON) {
                // authorize installed of non market operation
                service.hasPermission("install_non_market_apps", 1);
            } else {
                // ban installed of non market operation
                service.hasPermission("install_non_market_apps", 0);
            }
        } catch (Exception e) {
            Logger.warnStackTrace(e);
            PolicyUtils2.writeLog(context, "3109", "InstallNonMarketApps");
        }

    }

    /*
     * OSアップデートの許可/禁止
     */
    private void applyOtaUpgrade() {
        try {

            // The allow flag only changes the second argument, 1 when allowed and 2 when not. The
            // package and the third argument are the same in both branches.
            if( policy.isAllowOTAOSUpgrade() ){
                // OSアップデートを許可
                service.setPermissionPolicy("com.nttdocomo.android.osv", 1 , 1);
            } else {
                // OSアップデートを禁止
                service.setPermissionPolicy("com.nttdocomo.android.osv", 2 , 1);
            }
        } catch (Exception e) {
            Logger.warnStackTrace(e);
            PolicyUtils2.writeLog(context, "3109", "OTAUpgrade");
        }
    }

    /**
     * パスワードの再設定
     */
    private void resetPassword() {
        try {
            PasswordInfo prefs = new PasswordInfo(context);

            String newPassword = prefs.getResetPassword();
            // Runs only when a reset password is stored; a null or empty value leaves the lock
            // settings untouched.
            if (!TextUtils.isEmpty(newPassword)) {
                // パスワードの再設定
                service.setPolicyLevel(getCurrentUserId());
                // パスワード注意
                service.setLockTimeout(true, getCurrentUserId());
                // パスワード要求 (好きに入力できる)
                service.setUserRestriction(0);
                // パスワード設定
                service.setAppRestriction(newPassword, 0);
                // クリアしておく
                prefs.clearResetPassword();
                // Clearing and committing come after the service calls, so when any of those calls
                // throws, the clear step is skipped for this run.
                prefs.commit2();
            }

        } catch (Exception e) {
            Logger.warnStackTrace(e);
            PolicyUtils2.writeLog(context, "3109", "ResetPassword");
        }
    }

    /**
     * Gets the user id by calling UserHandle.myUserId through reflection. Returns 0 when the call
     * throws IllegalAccessException or InvocationTargetException. resetPassword calls it once for
     * each service call that takes a user id.
     */
    private int getCurrentUserId() {

        int id = 0;

        Method getCurrentUser = null;
        try {
            getCurrentUser = UserHandle.class.getDeclaredMethod("myUserId");
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        try {
            id = (int) getCurrentUser.invoke(packageManager);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        return id;
    }

    /*
     * すべての制限項目を適用
     */
    private void applyAll() {
        // OTAアップ設定
        applyOtaUpgrade();
        // 提供元不明アプリのインストールを禁止
        applyInstallNonMarketApps();
        // パスワードの再設定
        resetPassword();
        // USB共有設定
        applyUsbComponentState();
        // USBテザリング設定
        applyUsbTethering();
    }

    /**
     * USBコンポーネント状態設定
     * USBの接続が禁止の場合はUSBコンポーネントの状態をFalseにする
     */
    private void applyUsbComponentState() {
        try {
            // Allowed USB passes false and disallowed USB passes true. UsbRestrictionCommand makes
            // the same true call when USB is disallowed.
            if( policy.isAllowUsb()) {
                //接続を許可する場合はUSBコンポーネントの状態をTureにする
                service.setStatusBarDisabled(false);
            } else {
                //接続を禁止する場合はUSBコンポーネントの状態をFalseにする
                service.setStatusBarDisabled(true);
            }
        } catch (Exception e) {
            Logger.warnStackTrace(e);
            PolicyUtils2.writeLog(context, "3109", "setComponentEnabledSetting");
        }
    }

    /**
     * USBテザリング
     */
    private void applyUsbTethering() {
        // Acts only when USB tethering is disallowed. When it is allowed, nothing is called, so
        // any earlier setting is left as it is.
        try {
            // テザリング
            if( !policy.isAllowUsbTether()){
                service.setScreenCaptureDisabled(false);
            }

        } catch (Exception e) {
            Logger.warnStackTrace(e);
            PolicyUtils2.writeLog(context, "3109", "setUsbTethering");
        }
    }




    @Override
    protected void execute() {
        try {
            // The service must be assigned first because every apply step reads the field. An
            // exception here, such as a RemoteException from getService, skips all steps.
            service = getService();
            applyAll();
        } catch (Exception e) {
            Logger.warnStackTrace(e);
            PolicyUtils2.writeLog(context, "3108", null);
        }
    }

}
