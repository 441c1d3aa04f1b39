/*
 * Reacts to screen-off, screen-on and user-present broadcasts. It reapplies device restrictions,
 * records on/off times for app monitoring, relocks, shows lock messages and password or encryption
 * dialogs, and restarts the launcher activation flow. onReceive dispatches to onScreenOff,
 * onScreenOn or onUserPresent. onScreenOn runs lockIfNeeded itself only when the keyguard is
 * unlocked; otherwise lockIfNeeded waits for ACTION_USER_PRESENT. The static screenOn flag is
 * shared by every instance: onScreenOff clears it and lockIfNeeded sets it. While PolicyUtils2
 * reports the user locked, screen events only show the lock message on screen-on.
 */
package jp.co.quarorex.sppm.receiver;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.PowerManager;
import android.text.TextUtils;

import app.util.PolicyUtils2;

import jp.co.quarorex.android.sppm.mod.galaxy.AdminComponents;
import jp.co.quarorex.android.sppm.mod.galaxy.EsdkManager;
import jp.co.quarorex.android.sppm.mod.galaxy.GalaxyIntents;
import jp.co.quarorex.android.sppm.mod.galaxy.binder.EncryptionCheck;
import jp.co.quarorex.android.sppm.mod.galaxy.enforcement.EncryptStorageReminder;
import jp.co.quarorex.android.sppm.mod.xperia.MdmPolicies;
import jp.co.quarorex.android.sppm.mod.xperia.SecureStorageController;
import jp.co.quarorex.sppm.device_control.DevEncryptionPolicy;
import jp.co.quarorex.sppm.device_control.DeviceControlService;
import jp.co.quarorex.sppm.device_control.DeviceReceiver;
import jp.co.quarorex.sppm.device_control.DevicePolicyController;
import jp.co.quarorex.sppm.device_control.password.PasswordDialogLauncher;
import jp.co.quarorex.sppm.device_control.password.PasswordPolicyUtils;
import jp.co.quarorex.sppm.device_control.password.PasswordState;
import jp.co.quarorex.sppm.device_control.password.PasswordTokenManager;
import jp.co.quarorex.sppm.dialog.AlertsDialog;
import jp.co.quarorex.sppm.linkage.callpickup.CallPickupService;
import jp.co.quarorex.sppm.lock.LockMessageDialogBaseActivity;
import jp.co.quarorex.sppm.lock.LockStateManager;
import jp.co.quarorex.sppm.monitoring.MonitoringScheduler;
import jp.co.quarorex.sppm.preferences.DynamicLocationInfo;
import jp.co.quarorex.sppm.preferences.PasswordInfo;
import jp.co.quarorex.sppm.preferences.PermissionStatus;
import jp.co.quarorex.sppm_setup.DevPolicyState;
import jp.co.quarorex.sppm_setup.SppmApplication;

/**
 * 画面の状態が変化したときの処理
 */
public class ScreenChangedReceiver extends BroadcastReceiver {
    // スクリーン状態
    private static boolean screenOn = true;

    // 画面が操作可能な状態か
    private boolean isInteractive(Context context) {
        // Used only by showLockMessage for API 30+ profile owners. A false result suppresses the
        // message.
        return ((PowerManager)context.getSystemService(Context.POWER_SERVICE)).isInteractive();
    }

    // キーガードがロック中か
    private boolean isKeyguardLocked(Context context) {
        // Decides in onScreenOn whether lockIfNeeded runs now or after user present. In
        // showLockMessage it hides the message for API 30+ profile owners.
        return ((KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardLocked();
    }

	/**
	 * Starts true and stays true until a screen-off arrives while the user is not locked. After a
	 * screen-on with the keyguard locked, it stays false until user present runs lockIfNeeded.
	 */
	public static boolean isScreenOn() { return screenOn; }


    private void encryptExternalStorage(Context context) {
        // The early return below makes this method do nothing whenever the policy does not require
        // external storage encryption, whichever caller reaches it.
        DevEncryptionPolicy encryptPolicy = PolicyUtils2.getDevEncryptionPolicyOrDefault(context);

        EncryptionCheck encryptionCheck = EncryptionCheck.isExternalStorageEncrypted;

        if (!encryptPolicy.isEncryptExternalStorage())
            return;

        // The ESDK path needs both availability and an active external-storage check. It only
        // queues a reminder and starts the manager, with no dialog. When neither this branch nor
        // the MDM branch applies, nothing happens.
        if (AdminComponents.isEsdkAvailable(context) && encryptionCheck.isActive()) {
            EncryptStorageReminder remind = new EncryptStorageReminder(context);
            EsdkManager.enqueue(remind);
            EsdkManager.start(context);
        } else if (MdmPolicies.isSupported()) {
            SecureStorageController secureStorageController = new SecureStorageController(context);
            DevicePolicyController dpc = new DevicePolicyController(context);

            // Continues only if the sdcard can be encrypted under this controller and the reported
            // status is 1. Otherwise neither the encryption call nor the dialog happens.
            if (!MdmPolicies.canUseEncryptedSdcard(dpc) || secureStorageController.getSdcardEncryptionStatus() != 1)
                return;

            // On these models the encryption call is skipped, but the dialog below is still
            // started.
            if (Build.MODEL.equals("SGP412") || Build.MODEL.equals("SGP512") || Build.MODEL.equals("SGP611")
            || Build.MODEL.equals("401SO") || Build.MODEL.equals("SGP641")) {
                // do nothing
            } else {
                // The admin component from DeviceReceiver is the one that turns sdcard encryption
                // on.
                ComponentName who = new DeviceReceiver().getWho(context);
                secureStorageController.setSdcardEncryption(who, true);
            }

            Intent encryptIntent = new Intent(context, AlertsDialog.class);
            encryptIntent.setAction("jp.co.quarorex.sppm.dialog.action.ENCRYPT_EXTERNAL_STORAGE");
            // NEW_TASK is required because this activity is started from a receiver context rather
            // than from an activity.
            encryptIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(encryptIntent);
        }
    }

    // スクリーンが落ちている
    private void onScreenOff(Context context) {
        // 画面イベントの処理が停止中の場合は何もしない
        if (PolicyUtils2.isUserLocked(context))
            return;

        screenOn = false;

        // デバイス制限
        DeviceControlService.applyRestrictions(context);

        // 行動モニタリング
        if (PolicyUtils2.getDevPolicyOrDefault(context).isAppMonitoring()) {
            // The off time is recorded only when the device policy enables app monitoring.
            // lockIfNeeded records the matching on time under the same check.
            MonitoringScheduler.recordDeviceOff(context);
        }
    }

    // スクリーンが着いている
    private void onScreenOn(Context context) {
        // 画面イベントの処理が停止中の場合：ロックメッセージのみ表示して終了
        if (PolicyUtils2.isUserLocked(context)) {
            // The message is shown, but relocking, lockIfNeeded and the location prompt are all
            // skipped.
            showLockMessage(context);
            return;
        }

        // 必要であれば再ロックする
        LockStateManager lockStateManager = new LockStateManager(context);
        if (lockStateManager.isRequiredLock())
            lockStateManager.relockIfRequired();

        // キーガード未ロック時のみロック起動
        // ロックメッセージ管理 (without the keyguard, lockIfNeeded shows it)
        if (!isKeyguardLocked(context)) {
            // With no keyguard the device is usable now, so the full unlock handling runs here.
            // With a keyguard, it runs later through onUserPresent.
            lockIfNeeded(context);
        } else {
            // Because lockIfNeeded does not run yet, call pickup is told about the keyguard and
            // the lock message is shown directly.
            CallPickupService.onKeyguardLocked(context);
            showLockMessage(context);
        }

        // 動的位置情報の許可要求
        if (PolicyUtils2.getLocationPolicy(context) != null) {
            DynamicLocationInfo locationInfo = new DynamicLocationInfo(context);
            // The prompt reappears on every screen-on while a location policy exists and the
            // request is still unanswered. CLEAR_TOP brings an existing dialog forward instead of
            // stacking a second one.
            if (locationInfo.getRequestState() == PermissionStatus.ANSWER_YET) {
                Intent intent = new Intent(context, AlertsDialog.class);
                intent.setAction("jp.co.quarorex.sppm.dialog.action.ACTIVATE_DYNAMIC_LOCATION");
                intent.addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }
        }
    }

    private void onUserPresent(Context context) {
        // セッショントークンの更新
        PasswordTokenManager pswdTokenManager = new PasswordTokenManager(context);
        // The token is refreshed on every user present, before any unlock handling.
        pswdTokenManager.refreshToken();

        lockIfNeeded(context);
    }

    /**
     * ロック状態に応じたメッセージを表示する
     * ──メモ：プロファイルオーナーで業務用プロファイルが関連付けられている場合は表示しない
     * @param context コンテキスト
     */
    private void showLockMessage(Context context) {
        DevicePolicyController dpc = new DevicePolicyController(context);

        // Profile owners of an affiliated managed profile never get the message.
        if (dpc.isProfileOwner() && dpc.isManagedProfileWithAffiliation())
            return;
        // From API 30, a profile owner sees the message only when the keyguard is unlocked and the
        // screen is interactive.
        if (Build.VERSION.SDK_INT >= 30 /* Build.VERSION_CODES.R */ && dpc.isProfileOwner()) {
            // キーガードロック中または画面が操作できない状態では表示しない
            if (isKeyguardLocked(context) || !isInteractive(context))
                return;
        }

        LockStateManager lockStateManager = new LockStateManager(context);

        // Below API 26, no message activity is launched, even in the locked state.
        if (lockStateManager.isLockedState() && Build.VERSION.SDK_INT >= 26) {
            Intent intent = new Intent(context, LockMessageDialogBaseActivity.class);
            // The three flags are distinct single bits, so adding them gives the same value as
            // OR-ing them.
            intent.setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK +
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK +
                Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
            intent.putExtra("WindowPosition", 1);
            context.startActivity(intent);
        }
    }

    // 暗号化状況確認のダイアログを表示する
    private void showEncryptionDialog(Context context) {
    	// FZ-X1ではダイアログを表示しない
    	if (Build.MODEL.equals("FZ-X1"))
    		return;

        Intent intent = new Intent(context, AlertsDialog.class);
        intent.setAction("jp.co.quarorex.sppm.dialog.action.ENCRYPTION");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    /**
     * Runs the unlocked-device steps in a fixed order: restrictions, lock message, monitoring,
     * call pickup, forced-password reset, password dialogs, encryption, then launcher. The
     * forced-lock and dialog steps can return early and skip everything after them.
     */
    protected void lockIfNeeded(final Context context) {
        // Set first, so isScreenOn reports true even when a later step returns early.
        screenOn = true;

        // デバイス制限
        DeviceControlService.applyRestrictions(context);

        // ロックメッセージ管理
        showLockMessage(context);

        // 行動モニタリング
        if (PolicyUtils2.getDevPolicyOrDefault(context).isAppMonitoring()) {
            MonitoringScheduler.recordDeviceOn(context);
        }

        // 着信アプリ関連処理
        CallPickupService.onUnlocked(context);

        // パスワード強制時の認証情報リセット
        boolean useForcedLocked = PolicyUtils2.getPassPolicy(context).isUsePassForced();

        // In forced-password mode with an active admin, this unlock counts as a fresh
        // authentication. The last-auth time becomes now and failed attempts reset to 0. Event
        // 1100 is then logged and DevPolicyState is marked inactive.
        if (useForcedLocked && new DevicePolicyController(context).isAdminActive()) {
            long ts = System.currentTimeMillis();
            PasswordInfo pswdInfo = new PasswordInfo(context);

            pswdInfo.setLastAuthTs(ts);
            pswdInfo.setFailedPasswordAttempts(0);
            pswdInfo.commit2();

            // イベントログ送信
            PolicyUtils2.writeLog(context, "1100", null);
            DevPolicyState.getInstance().setActive(false);

            // Below API 26, if the lock state is set but the screen has not been locked yet, the
            // screen is locked now. The return then skips the dialogs, encryption and launcher
            // steps.
            if (Build.VERSION.SDK_INT < 26) {
                DevicePolicyController dpController = new DevicePolicyController(context);
                LockStateManager lockManager = new LockStateManager(context);

                if (lockManager.isLockedState() && !dpController.hasLockedNow()) {
                    dpController.lockScreenNow();
                    return;
                }
            }
        }

        // ロックダイアログフラグ
        boolean dialogShown = false;

        // パスワードロック状態確認してダイアログを表示する
        if (!PasswordPolicyUtils.isLockScreenForeground(context)) {
            // Password dialogs are considered only when the lock screen is not already in the
            // foreground.
            DevicePolicyController dpc = new DevicePolicyController(context);

            // API 24+ profile owners get two passes. The first uses the arguments true, true; the
            // second, with true, false and the alternate checks, runs only if the first showed
            // nothing. Within a pass, the order EXPIRE, NEAR_EXPIRE, RESET picks one, so at most
            // one dialog appears.
            if (Build.VERSION.SDK_INT >= 24
                && dpc.isProfileOwner()) {

                if (PasswordPolicyUtils.isPasswordChangeDueFor(context, true)) {
                    PasswordDialogLauncher.showPasswordAlertFull(context, PasswordState.EXPIRE,
                            true, true);
                    dialogShown = true;
                } else if (PasswordPolicyUtils.isPasswordChangeDueNoLock(context, false) ) {
                    PasswordDialogLauncher.showPasswordAlertFull(context, PasswordState.NEAR_EXPIRE,
                            true, true);
                    dialogShown = true;
                } else if (new PasswordInfo(context).isChangePasswordStage()) {
                    PasswordDialogLauncher.showPasswordAlertFull(context, PasswordState.RESET,
                            true, true);
                    dialogShown = true;
                }

                if (dialogShown)
                    return;

                if (PasswordPolicyUtils.isPasswordChangeDue(context)) {
                    PasswordDialogLauncher.showPasswordAlertFull(context, PasswordState.EXPIRE,
                            true, false);
                    dialogShown = true;
                } else if (PasswordPolicyUtils.isPasswordChangeDueNoLock(context, true)) {
                    PasswordDialogLauncher.showPasswordAlertFull(context, PasswordState.NEAR_EXPIRE,
                            true, false);
                    dialogShown = true;
                } else if (new PasswordInfo(context).isChangePasswordStage(true)) {
                    PasswordDialogLauncher.showPasswordAlertFull(context, PasswordState.RESET,
                            true, false);
                    dialogShown = true;
                }
            } else {
                // Other devices get a single pass in the same EXPIRE, NEAR_EXPIRE, RESET order.
                // Only EXPIRE goes through showPasswordAlertFlag.
                if (PasswordPolicyUtils.isPasswordChangeDue(context)) {
                    PasswordDialogLauncher.showPasswordAlertFlag(context, PasswordState.EXPIRE, false);
                    dialogShown = true;
                } else if (PasswordPolicyUtils.isPasswordChangeDueNoLock(context, false)) {
                    PasswordDialogLauncher.showPasswordAlert(context, PasswordState.NEAR_EXPIRE);
                    dialogShown = true;
                } else if (new PasswordInfo(context).isChangePasswordStage()) {
                    PasswordDialogLauncher.showPasswordAlert(context, PasswordState.RESET);
                    dialogShown = true;
                }
            }
        }

        // A shown password dialog ends the method, so the encryption and launcher steps are
        // skipped for this unlock.
        if (dialogShown)
            return;

        DevEncryptionPolicy encryptionPolicy = PolicyUtils2.getDevEncryptionPolicyOrDefault(context);
        // Mandatory encryption with an inactive device admin takes priority. External storage
        // encryption is handled only when that case does not apply.
        if (encryptionPolicy.isMandatoryEncryption()
        && SppmApplication.isDeviceAdminInactive(context)) {
            showEncryptionDialog(context);
        } else if (encryptionPolicy.isEncryptExternalStorage()) {
            encryptExternalStorage(context);
        }

        // ランチャーが登録されている場合はランチャーを開き直す
        SppmApplication app = (SppmApplication)context.getApplicationContext();
        if (!TextUtils.isEmpty(app.getLauncherPackage())) {
            // With a launcher package registered but no enterprise admin permission, the
            // activation intent starts on every unlock until the permission is held.
            if (!app.hasEnterpriseAdminPermission())
                context.startActivity(GalaxyIntents.createActivateKpeIntent(context));
        }
    }

    // ブロードキャストレシーバーの登録
    public void registerScreenReceiver(Context context) {
        // Each call registers this instance with the given context again, and nothing in this
        // class unregisters it.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        context.registerReceiver(this, filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // ACTION_USER_PRESENT is checked last, and any other action is ignored.
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            onScreenOff(context);
        } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
            onScreenOn(context);
        } else if (action.equals(Intent.ACTION_USER_PRESENT)) {
            onUserPresent(context);
        }
    }
}
