/*
 * Handles device admin callbacks: admin enable and disable, password changes, failures and
 * successes, bug report sharing, certificate alias choice, lock task exit, provisioning and work
 * profile user add and remove. Password state lives in PasswordInfo, where failures are counted
 * and checked against lock, wipe and delete limits, a success resets the count, and a change
 * updates timestamps, deadlines and the reset stage. Work profile state lives in CompInfo, where
 * onUserAdded stores the new profile's serial number and onUserRemoved acts only on a matching
 * serial. Longer follow-ups go to threads, services and ESDK tasks, and most events write a
 * numbered log entry.
 */
package jp.co.quarorex.sppm.device_control;

import android.app.admin.DeviceAdminReceiver;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.UserHandle;
import android.os.UserManager;
import android.text.TextUtils;

import java.util.concurrent.TimeUnit;

import app.util.Logger;
import app.util.PolicyUtils2;
import jp.co.quarorex.android.sppm.mod.galaxy.AdminComponents;
import jp.co.quarorex.android.sppm.mod.galaxy.AdminEnableAction;
import jp.co.quarorex.android.sppm.mod.galaxy.EsdkManager;
import jp.co.quarorex.android.sppm.mod.galaxy.binder.EnterpriseSdkVersion;
import jp.co.quarorex.android.sppm.mod.galaxy.enforcement.InstallerModeTask;
import jp.co.quarorex.android.sppm.mod.galaxy.enforcement.RestrictionApplier;
import jp.co.quarorex.android.sppm.mod.xperia.EApiApplierService;
import jp.co.quarorex.sppm.cert.CertLogStore;
import jp.co.quarorex.sppm.cert.CertRecord;
import jp.co.quarorex.sppm.comp.WorkProfileStatus;
import jp.co.quarorex.sppm.connect.ApklistUploader;
import jp.co.quarorex.sppm.connect.ConnectionType;
import jp.co.quarorex.sppm.connect.GetTermPolicyConnector;
import jp.co.quarorex.sppm.connect.LogUploadConnector;
import jp.co.quarorex.sppm.connect.PostRec;
import jp.co.quarorex.sppm.connect.PolicyCheckTrigger;
import jp.co.quarorex.sppm.device_control.bugreport.FileCopier;
import jp.co.quarorex.sppm.device_control.bugreport.PathHolder;
import jp.co.quarorex.sppm.device_control.bugreport.TransferUtils;
import jp.co.quarorex.sppm.linkage.LinkagePolicy;
import jp.co.quarorex.sppm.linkage.McafeeService;
import jp.co.quarorex.sppm.linkage.ScbrService;
import jp.co.quarorex.sppm.lock.LockStateManager;
import jp.co.quarorex.sppm.lock.LockTrigger;
import jp.co.quarorex.sppm.lock_task.LockTaskController;
import jp.co.quarorex.sppm.mon.PolicyRestoreService;
import jp.co.quarorex.sppm.device_control.password.PasswordPolicyUtils;
import jp.co.quarorex.sppm.preferences.CompInfo;
import jp.co.quarorex.sppm.preferences.LockTaskPolicyPreferences;
import jp.co.quarorex.sppm.preferences.PasswordInfo;
import jp.co.quarorex.sppm_setup.ActivityLauncher;
import jp.co.quarorex.sppm_setup.DevPolicyState;
import jp.co.quarorex.sppm_setup.RecreateWorkProfileActivity;
import jp.co.quarorex.sppm_setup.SppmApplication;

/**
 *  本クラスでは本アプリがデバイス管理者になった場合などのイベントを受け取ります。<br><br>
 *
 *  onChoosePrivateKeyAlias でのデバイス証明書の選択イベントも本クラス内にて処理しています。<br>
 */

public class DeviceReceiver extends DeviceAdminReceiver {
    /**
     * Set in onPasswordFailed from the stored password policy while the user is unlocked; that
     * method stops early when it is null.
     */
    PassPolicy passPolicy;
	/**
	 * Shared singleton whose active flag guards the delete-limit branch in onPasswordFailed, so
	 * further failures past the limit start no second refresh thread while the flag stays set.
	 */
	private DevPolicyState setupManager = DevPolicyState.getInstance();

    /**
     * Hands the admin activation action to PolicyRestoreService; called from onEnabled after the
     * policy connector is started.
     */
    private void activateAdmin(Context context) {
        PolicyRestoreService.startWithAction(context, "jp.co.quarorex.sppm.mon.ACTIVATE_ADMIN");
    }

    /**
     * Does nothing unless a linkage policy exists and it enables the Scbr linkage; validateScbr
     * below follows the same rule with the validate action.
     */
    private void invalidateScbr(Context context) {
        LinkagePolicy linkagePolicy = PolicyUtils2.getLinkagePolicy(context);
        if (linkagePolicy != null && linkagePolicy.isLinkageScbr()) {
            ScbrService.startWithAction(context, "jp.co.quarorex.sppm.linkage.action.INVALIDATE");
        }
    }

    private void validateScbr(Context context) {
        LinkagePolicy linkagePolicy = PolicyUtils2.getLinkagePolicy(context);
        if(linkagePolicy != null && linkagePolicy.isLinkageScbr()) {
            ScbrService.startWithAction(context, "jp.co.quarorex.sppm.linkage.action.VALIDATE");
        }
    }

    /**
     * Uploads the app list, then pending logs, writing log 1014 when the log upload result code is
     * -1 and 1013 otherwise, and finally sends the McAfee log.
     */
    final void reportDeviceState(Context context) {
        ApklistUploader.uploadApklist(context);

        PostRec connector = LogUploadConnector.postPendingLogs(context);
        if (connector.getResultCode() == -1) {
            PolicyUtils2.writeLog(context, "1014", null);
        } else {
            PolicyUtils2.writeLog(context, "1013", null);
        }

        McafeeService.sendLog(context);
    }

    /**
     * Only for a device owner: when a no-password state is recorded, its timeouts are cleared and
     * persisted with commit2.
     */
    private void resetPasswordStage(Context context, DevicePolicyController devicePolicyController) {
        if(!devicePolicyController.isDeviceOwner()) {
            return;
        }

        PasswordInfo passwordInfo = new PasswordInfo(context);
        if (passwordInfo.hasNoPasswordEnabled()) {
            passwordInfo.clearNoPasswordTimeouts();
            passwordInfo.commit2();
        }
    }

    /**
     * Only with a work profile: a locked state is logged as 1107 and advanced with the
     * NO_PASSWORD_ENABLE_TIMEOUT trigger.
     */
    private void enforceLockTimeout(Context context, DevicePolicyController devicePolicyController) {
        if(!devicePolicyController.hasWorkProfile()) {
            return;
        }
        LockStateManager lockStateManager = new LockStateManager(context);
        if (lockStateManager.isLockedState()) {
            PolicyUtils2.writeLog(context, "1107", null);
            lockStateManager.transitionOnTrigger(LockTrigger.NO_PASSWORD_ENABLE_TIMEOUT);
        }
    }

    /**
     * Registers this instance with the given context for the admin enabled and disabled and the
     * three password actions, so the handlers below also run for broadcasts delivered at runtime.
     */
    public void registerActions(Context context) {
        IntentFilter intentFilter = new IntentFilter(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED);
        intentFilter.addAction(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_DISABLED);
        intentFilter.addAction(DeviceAdminReceiver.ACTION_PASSWORD_FAILED);
        intentFilter.addAction(DeviceAdminReceiver.ACTION_PASSWORD_CHANGED);
        intentFilter.addAction(DeviceAdminReceiver.ACTION_PASSWORD_SUCCEEDED);

        context.registerReceiver(this, intentFilter);
    }

    @Override
    public void onBugreportFailed(Context context, Intent intent, int i) {
        super.onBugreportFailed(context, intent, i);
        // A failed report ends the transfer with message 4423, the same code used when copying the
        // shared report fails; a declined share uses 4421.
        TransferUtils.finishWithMessage(context, "4423");
    }

    @Override
    public void onBugreportShared(Context context, Intent intent, String s) {
        super.onBugreportShared(context, intent, s);

        // The shared report is first copied to a local file; an empty or null path means the copy
        // failed, otherwise the path is uploaded in the background.
        String fPath = FileCopier.copyIntentDataToFile(context, intent);
        if (!TextUtils.isEmpty(fPath)) {
            PathHolder pathHolder = new PathHolder();
            pathHolder.setPath(fPath);
            TransferUtils.uploadInBackground(context, pathHolder);
        } else {
            TransferUtils.finishWithMessage(context, "4423");
        }
    }

    @Override
    public void onBugreportSharingDeclined(Context context, Intent intent) {
        super.onBugreportSharingDeclined(context, intent);
        TransferUtils.finishWithMessage(context, "4421");
    }

    @Override
    public String onChoosePrivateKeyAlias(Context context, Intent intent, int uid, Uri uri, String alias) {
        super.onChoosePrivateKeyAlias(context, intent, uid, uri, alias);

        PackageManager pm = context.getPackageManager();
        // Several packages can share one uid; null means no package for the uid, so no alias is
        // chosen.
        String[] packages = pm.getPackagesForUid(uid);
        if (packages == null) {
            return null;
        }

        CertLogStore store = new CertLogStore(context);
        // The first package with a stored certificate record decides the alias; packages that
        // raise NameNotFoundException are skipped, and null is returned when none match.
        for (String packageName : packages) {
            try {
                PackageInfo info = pm.getPackageInfo(packageName, 0);
                if (info != null) {
                    CertRecord record = store.findByPackage(info.packageName);
                    if (record != null) {
                        return record.getKey();
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public CharSequence onDisableRequested(Context context, Intent intent) {
        Logger.debug("onDisableRequested");
        return super.onDisableRequested(context, intent);
    }

    @Override
    public void onDisabled(Context context, Intent intent) {
        Logger.debug("onDisabled");
        // Logs 3033 and starts a connect thread; the disabled broadcast goes out only when the
        // ESDK version is 4 or newer and ESDK is not available.
        PolicyUtils2.writeLog(context, "3033", null);

        (new Thread(new ConnectStartRunnable(this, context))).start();

        SppmApplication appCmn = (SppmApplication) context.getApplicationContext();
        if (!SppmApplication.getEnterpriseSdkVersion().isOlderThan(EnterpriseSdkVersion.VERSION_4) && !AdminComponents.isEsdkAvailable(context)) {
            AdminEnableAction.disabled.broadcast(appCmn);
        }
        invalidateScbr(context);
    }

    @Override
    public void onEnabled(Context context, Intent intent) {
        Logger.debug("onEnabled");
        PolicyUtils2.writeLog(context, "3032", null);

        // Without a system policy, or when it allows uninstall, only the enable log 3032 is
        // written and none of the setup work below runs.
        SystemPolicy systemPolicy = PolicyUtils2.getSystemPolicy(context);
        if (systemPolicy == null) {
            return;
        }

        //	アンインストールを許可する。もしくは
        //	デバイス管理者をアンインストールできる設定のばあい・・・
        if(systemPolicy.canUninstall()) {
            return;
        }

    	BluetoothAdapter.getDefaultAdapter();

    	// The policy connector is started with a SetUp trigger passed as an extra.
    	Intent i = new Intent(context, GetTermPolicyConnector.class);
    	PolicyCheckTrigger trigger = new PolicyCheckTrigger(ConnectionType.SetUp);
    	i.putExtra("jp.co.quarorex.sppm.connect.extras.TRIGGER", trigger);

        // The foreground service is started first when it is not running (API 26+).
        if(!PolicyUtils2.shouldRestartForeground(context)) {
            PolicyUtils2.startForegroundByMode(context);
        }

		context.startService(i);

        validateScbr(context);

        //	デバイス管理者になったことを再通知します。
        activateAdmin(context);

        EApiApplierService.start(context);

        //
        //  対応する ESDK サービス
        //
        EsdkManager.enqueue(new RestrictionApplier(context));
        EsdkManager.enqueue(new InstallerModeTask(context));
        EsdkManager.start(context);

        SppmApplication appCmn = (SppmApplication) context.getApplicationContext();
        if (appCmn.isEnterpriseAdmin()) {
            AdminEnableAction.enabled.broadcast(appCmn);
        }
    }

    @Override
    public void onLockTaskModeEntering(Context context, Intent intent, String s) {

    }

    @Override
    public void onLockTaskModeExiting(Context context, Intent intent) {
        // When the lock task policy is still active after lock task mode ends, a
        // LockTaskController is started again with that policy.
        LockTaskPolicyPreferences ltPolicy = new LockTaskPolicyPreferences(context);
        if (ltPolicy.isLockTaskActive()) {
            DevicePolicyController devicePolicyController = new DevicePolicyController(context);
            new LockTaskController(context, devicePolicyController, ltPolicy).start();
        }
    }

    @Override
    public void onPasswordChanged(Context context, Intent intent) {
        PasswordInfo passwordInfo = new PasswordInfo(context);
        long now = System.currentTimeMillis();
        long lastChangeTs = passwordInfo.getPasswordChangeTs();

        // Changes within 10 s either side of the stored timestamp count as duplicates and are
        // ignored; with a stored 100000 ms and now 105000 ms, 105000 < 110000 and > 90000, so the
        // method returns before logging.
        long delta = TimeUnit.SECONDS.toMillis(10);
        if ((now < (lastChangeTs + delta)) &&
                (now > (lastChangeTs - delta)) ) {
            Logger.debug("Password was changed, but it was less than 10 seconds.");
            return;
        }

        // Records the change time and derives the new expiration deadline from it.
        PolicyUtils2.writeLog(context, "1102", null);
        passwordInfo.setPasswordChangeTs(now);
        passwordInfo.setPasswordExpirationTimeout(PasswordPolicyUtils.calcPasswordChangeDeadline(context, now));
        DevicePolicyController dpc = new DevicePolicyController(context);
        // On API 24+ with a work profile, the work profile timestamp gets the same 10 s check; a
        // hit there returns before the stage update and commit below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && dpc.hasWorkProfile()) {
            long workNow = System.currentTimeMillis();
            long workLastChangeTs = passwordInfo.getPasswordChangeTs(true);

            delta = TimeUnit.SECONDS.toMillis(10);
            if ((workNow < (workLastChangeTs + delta)) &&
                    (workNow > (workLastChangeTs - delta)) ) {
                Logger.debug("WP Password was changed, but it was less than 10 seconds.");
                return;
            }

            passwordInfo.setPasswordChangeTs(workNow, true);
            passwordInfo.setPasswordExpirationTimeout(PasswordPolicyUtils.calcPasswordChangeDeadlineFor(context, workNow, true), true);
        }

        // Successive accepted changes move the stage from reset to change password to no reset;
        // other stages stay unchanged.
        if (passwordInfo.isResetStage()) {
            passwordInfo.setResetStage(PassPolicy.PASSWORD_RESET_STAGE.CHANGE_PASSWORD);
        } else if (passwordInfo.isChangePasswordStage()) {
            passwordInfo.setResetStage(PassPolicy.PASSWORD_RESET_STAGE.NO_RESET);
        }
        passwordInfo.commit2();

        // Owner-only follow-up after the commit: with a work profile a locked state gets the
        // timeout trigger, and as device owner any no-password timeouts are cleared.
        if (dpc.isDeviceOrProfileOwner()) {
            enforceLockTimeout(context, dpc);
            resetPasswordStage(context, dpc);
        }
    }

    @Override
    public void onPasswordFailed(Context context, Intent intent) {
        PasswordInfo passwordInfo = new PasswordInfo(context);
        PolicyUtils2.writeLog(context, "1101", null);

        int failedPasswordAttempts = passwordInfo.getFailedPasswordAttempts();

        // The count is persisted before any limit is checked, so each threshold sees this attempt;
        // with a lock limit of 3, the third failure gives count 3 and takes the lock path.
        failedPasswordAttempts += 1;
        passwordInfo.setFailedPasswordAttempts(failedPasswordAttempts);
        passwordInfo.commit2();

        //	画面ロックの状態管理
        int lockMissLimit = passwordInfo.getLockMissLimit();
        // A limit of 0 or less turns that check off; the lock thread starts only if the state
        // manager accepts the PASS_FAILED trigger.
        if(lockMissLimit > 0 && lockMissLimit <= failedPasswordAttempts) {
            LockStateManager lockStateManager = new LockStateManager(context);
            if (lockStateManager.isTriggerAllowed(LockTrigger.PASS_FAILED)) {
                PolicyUtils2.writeLog(context, "4309", null);
                new Thread(new PassFailedLockRunnable(this, lockStateManager)).start();
            }
        }

        int missLimit = passwordInfo.getWipeMissLimit();
        // Reaching the wipe limit logs 4308 and starts the cleanup thread without leaving the
        // method, so the delete check below still runs.
        if(missLimit > 0 && missLimit <= failedPasswordAttempts) {
            //	ログの出力
            PolicyUtils2.writeLog(context, "4308", null);

            new Thread(new ReceiverCleanupRunnable(this, context)).start();
        }

        // While the user is locked (direct boot) or without a password policy, the delete limit is
        // never checked.
        if(!PolicyUtils2.isUserLocked(context)){
            passPolicy = PolicyUtils2.getPassPolicy(context);

            //	パスワードのポリシーが有効になっている場合のみにみ処理します。
            if(passPolicy == null ){
                return ;
            }

            int delMissLimit = passwordInfo.getDelMissLimit();

            // The active flag is set before the thread starts, so later failures skip this block
            // while it stays set.
            if( delMissLimit > 0 && delMissLimit <= failedPasswordAttempts && !setupManager.isActive()) {
                setupManager.setActive(true);

                //	ログの出力
                PolicyUtils2.writeLog(context, "4300", null);

                new Thread(new ReceiverRefreshRunnable(this, context)).start();
            }
        }
    }

    @Override
    public void onPasswordSucceeded(Context context, Intent intent) {
        PasswordInfo passwordInfo = new PasswordInfo(context);

        // Any successful unlock resets the count to zero, so the limits above count consecutive
        // failures.
        passwordInfo.setFailedPasswordAttempts(0);
        passwordInfo.commit2();
    }

    @Override
    public void onProfileProvisioningComplete(Context context, Intent intent) {
        DevicePolicyController dpc = new DevicePolicyController(context);
        // Provisioning completion is handled by DevicePolicyController with the received intent.
        dpc.applyProvisioningIntent(intent);
    }

    @Override
    public void onUserAdded(Context context, Intent intent, UserHandle userHandle) {
        super.onUserAdded(context, intent, userHandle);
        // The work profile bookkeeping below applies only on API 26+.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }

        CompInfo info = new CompInfo(context);
        // Only a profile still marked as being created and not yet active is completed: its serial
        // number is stored for matching in onUserRemoved, the status becomes completed, and the
        // background thread is started.
        if (WorkProfileStatus.WORK_PROFILE_CREATING.equals(info.getStatus()) &&
                !info.isProfileActive() &&
                userHandle != null ) {
            UserManager manager = (UserManager) context.getSystemService(Context.USER_SERVICE);
            long serialNumber = manager.getSerialNumberForUser(userHandle);
            info.setSerialNumber(serialNumber);
            info.setStatus(WorkProfileStatus.WORK_PROFILE_CREATE_COMPLETED);
            info.commit2();
            SppmApplication app = (SppmApplication) context.getApplicationContext();
            app.startBackgroundThread();
        }
    }

    @Override
    public void onUserRemoved(Context context, Intent intent, UserHandle userHandle) {
        super.onUserRemoved(context, intent, userHandle);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }

        UserManager manager = (UserManager) context.getSystemService(Context.USER_SERVICE);
        // getSerialNumberForUser returns -1 for an unknown user; removal is handled only when the
        // serial matches the stored work profile.
        long serialNumber = manager.getSerialNumberForUser(userHandle);
        CompInfo info = new CompInfo(context);

        if(serialNumber != -1 && serialNumber == info.getSerialNumber()) {
            // Log 8002 marks a wiped profile, 8005 any other removal of the tracked profile.
            final boolean wiped = info.isWiped();
            if (wiped) {
                PolicyUtils2.writeLog(context, "8002", "");
            } else {
                PolicyUtils2.writeLog(context, "8005", "");
            }

           new Thread(new ConnectTask(this, context)).start();

           SystemPolicy pol = PolicyUtils2.getSystemPolicy(context);
           // Only an unwiped profile under a policy with recreation enabled is reset instead of
           // cleared; a missing system policy counts as no recreation.
           if (!wiped && pol != null && pol.isWpRecreate()) {
               info.resetProfile();
           } else {
               info.clear2();
           }
            info.commit2();

            // Read after the commit above; when it reports true, the work profile recreation
            // activity is launched through ActivityLauncher.
            final boolean userRemoved = info.isUserRemoved(context);
            if (userRemoved) {
                Intent i = new Intent(context, RecreateWorkProfileActivity.class);
                ActivityLauncher launcher = new ActivityLauncher(context);
                launcher.startActivity(i);
            }
        }
    }
}
