/*
 * Processes one server reply to a policy check. execute checks the reply's result code, stores and
 * enforces the policy text it carries, runs the file delivery cycle, and reports outcomes to the
 * PolicyCheckJob listener as PostRecInfo objects. Control runs from execute through
 * handleResultCode and applyPolicyRecord (applyPolicyText parses and persists, then applyPolicies
 * enforces what was persisted) to applyPolicy, which drives deliveries, uploads, the emergency
 * wipe, reboot and lock commands, and timers. Much state passes between these steps through
 * preference objects rather than return values; for example, applyPolicyText sets the wipe, delete
 * and reboot flags, and applyPolicy acts on them and clears them. Delivery work is guarded by the
 * shared DevPolicyState lock flag: a run that finds it set skips the work, and every return path
 * that took it clears it again.
 */
package jp.co.quarorex.sppm.connect;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.UserHandle;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.util.PolicyUtils;
import app.util.PolicyUtils2;
import app.util.Logger;
import app.util.PackageManagerWrapper;
import app.util.ProtectionStep;
import app.util.PrivacyCleaner;

import jp.co.quarorex.android.sppm.mod.galaxy.EsdkManager;
import jp.co.quarorex.android.sppm.mod.galaxy.eas.ExchangeAccountSettings;
import jp.co.quarorex.android.sppm.mod.galaxy.eas.ExchangeAccountParser;
import jp.co.quarorex.android.sppm.mod.galaxy.eas.ExchangeParseException;
import jp.co.quarorex.android.sppm.mod.galaxy.enforcement.EncryptStorageReminder;
import jp.co.quarorex.android.sppm.mod.galaxy.enforcement.ExchangeActiveSyncTask;
import jp.co.quarorex.android.sppm.mod.galaxy.enforcement.RemoveDeviceAdmin;
import jp.co.quarorex.android.sppm.mod.sharp.AdminHelper;
import jp.co.quarorex.android.sppm.mod.sharp.SHsdkManager;
import jp.co.quarorex.android.sppm.mod.sharp.command.RemoveAdminCommand;
import jp.co.quarorex.android.sppm.mod.xperia.EApiApplierService;
import jp.co.quarorex.android.sppm.mod.xperia.MdmPolicies;
import jp.co.quarorex.android.sppm.mod.xperia.SecureStorageController;
import jp.co.quarorex.android.sppm.mod.xperia.UsesPolicy;
import jp.co.quarorex.sppm.apn.ApnDao;
import jp.co.quarorex.sppm.apn.ApnService;
import jp.co.quarorex.sppm.app_call.AppCallService;
import jp.co.quarorex.sppm.app_control.AppControlHelper;
import jp.co.quarorex.sppm.app_control.PolicyRepository;
import jp.co.quarorex.sppm.app_control.RestrictAppPolicy;
import jp.co.quarorex.sppm.app_control.RestrictAppsBroadcastHelper;
import jp.co.quarorex.sppm.apush.AgentServiceStarter;
import jp.co.quarorex.sppm.c2dm.GCMRegisterService;
import jp.co.quarorex.sppm.c2dm.GCMUnregisterationService;
import jp.co.quarorex.sppm.cert.CertManager;
import jp.co.quarorex.sppm.cert.CertPolicy;
import jp.co.quarorex.sppm.comp.CompWpClient;
import jp.co.quarorex.sppm.contacts.ContactService;
import jp.co.quarorex.sppm.contacts.PhoneBookPolicy;
import jp.co.quarorex.sppm.delivery.DeliveryFileInfo;
import jp.co.quarorex.sppm.delivery.DeliveryRecord;
import jp.co.quarorex.sppm.delivery.DeliveryService;
import jp.co.quarorex.sppm.delivery.DeliveryStore;
import jp.co.quarorex.sppm.delivery.FileInfoList;
import jp.co.quarorex.sppm.delivery.InstallHelper;
import jp.co.quarorex.sppm.delivery.InstallState;
import jp.co.quarorex.sppm.delivery.InstallationInfo;
import jp.co.quarorex.sppm.delivery.RecipeInfo;
import jp.co.quarorex.sppm.delivery.StringMatchMode;
import jp.co.quarorex.sppm.device_control.AppCallPolicy;
import jp.co.quarorex.sppm.device_control.ComplianceActionPolicy;
import jp.co.quarorex.sppm.device_control.CrossProfileFilterList;
import jp.co.quarorex.sppm.device_control.DevPolicy;
import jp.co.quarorex.sppm.device_control.DeviceControlService;
import jp.co.quarorex.sppm.device_control.DeviceLocalPolicyPersonalPolicy;
import jp.co.quarorex.sppm.device_control.DevicePolicyController;
import jp.co.quarorex.sppm.device_control.DeviceReceiver;
import jp.co.quarorex.sppm.device_control.EmergencyPolicy;
import jp.co.quarorex.sppm.device_control.LockTaskPolicy;
import jp.co.quarorex.sppm.device_control.PassPolicy;
import jp.co.quarorex.sppm.device_control.PreferredActivityStore;
import jp.co.quarorex.sppm.device_control.SafetyNetSettingPolicy;
import jp.co.quarorex.sppm.device_control.SystemPolicy;
import jp.co.quarorex.sppm.device_control.VendingRestrictions;
import jp.co.quarorex.sppm.device_control.battery.BatteryWatchService;
import jp.co.quarorex.sppm.device_control.bugreport.TransferUtils;
import jp.co.quarorex.sppm.device_control.encrypt.EncryptionNotifier;
import jp.co.quarorex.sppm.device_control.keyguard.LockFlagApplier;
import jp.co.quarorex.sppm.device_control.password.PasswordPolicyService;
import jp.co.quarorex.sppm.device_control.password.PasswordPolicyUtils;
import jp.co.quarorex.sppm.device_control.sim.SimCheckService;
import jp.co.quarorex.sppm.device_control.smartlock.SmartLockApplier;
import jp.co.quarorex.sppm.device_control.wifi.GetWifiConfigService;
import jp.co.quarorex.sppm.dialog.AlertsDialog;
import jp.co.quarorex.sppm.diagnostics.RequestType;
import jp.co.quarorex.sppm.domain.entities.OriginalPolicy;
import jp.co.quarorex.sppm.emergency.NoAuthPolicy;
import jp.co.quarorex.sppm.emergency.NoAuthenticationReceiver;
import jp.co.quarorex.sppm.emergency.NoConnectPolicy;
import jp.co.quarorex.sppm.emergency.NoConnectionReceiver;
import jp.co.quarorex.sppm.groupkey.GroupKeyPolicy;
import jp.co.quarorex.sppm.lock.LockAction;
import jp.co.quarorex.sppm.lock.LockStateManager;
import jp.co.quarorex.sppm.lock.LockTrigger;
import jp.co.quarorex.sppm.lock_task.LockTaskController;
import jp.co.quarorex.sppm.linkage.LinkagePolicy;
import jp.co.quarorex.sppm.linkage.McafeeService;
import jp.co.quarorex.sppm.linkage.ScbrService;
import jp.co.quarorex.sppm.linkage.callpickup.CallPickupService;
import jp.co.quarorex.sppm.location.LocationAction;
import jp.co.quarorex.sppm.log.SppmLogDao;
import jp.co.quarorex.sppm.log.SppmLog;
import jp.co.quarorex.sppm.log.SppmLogs;
import jp.co.quarorex.sppm.message.MessageUtil;
import jp.co.quarorex.sppm.mon.MONDataBroadcastService;
import jp.co.quarorex.sppm.mon.PolicyRestoreService;
import jp.co.quarorex.sppm.monitoring.MonitoringFiles;
import jp.co.quarorex.sppm.monitoring.MonitoringJobService;
import jp.co.quarorex.sppm.monitoring.MonitoringScheduler;
import jp.co.quarorex.sppm.policy.PolicyProvider;
import jp.co.quarorex.sppm.policystore.PolicyStore;
import jp.co.quarorex.sppm.preferences.AfwAccountManagementInfo;
import jp.co.quarorex.sppm.preferences.AfwCrossProfileWidgetProviderInfo;
import jp.co.quarorex.sppm.preferences.ApushInfo;
import jp.co.quarorex.sppm.preferences.ConnectPreferences;
import jp.co.quarorex.sppm.preferences.CrossProfileAppPreferences;
import jp.co.quarorex.sppm.preferences.DeviceInfoPrefs;
import jp.co.quarorex.sppm.preferences.DevicePolicyPersonalPrefs;
import jp.co.quarorex.sppm.preferences.EmergencyCommandInfo;
import jp.co.quarorex.sppm.preferences.GlobalSettingsPolicy;
import jp.co.quarorex.sppm.preferences.GooglePlayStorePolicy;
import jp.co.quarorex.sppm.preferences.LinkagePreferences;
import jp.co.quarorex.sppm.preferences.LockPreferences;
import jp.co.quarorex.sppm.preferences.LockTaskPolicyPreferences;
import jp.co.quarorex.sppm.preferences.MonLinkagePreferences;
import jp.co.quarorex.sppm.preferences.MonitoringInfoPrefs;
import jp.co.quarorex.sppm.preferences.PasswordInfo;
import jp.co.quarorex.sppm.preferences.PermittedImePolicy;
import jp.co.quarorex.sppm.preferences.PhoneBookDistributionInfo;
import jp.co.quarorex.sppm.preferences.ProxyPolicy;
import jp.co.quarorex.sppm.preferences.RestrictHashPolicy;
import jp.co.quarorex.sppm.preferences.SafetyNetInfo;
import jp.co.quarorex.sppm.preferences.SecureSettingsPolicy;
import jp.co.quarorex.sppm.preferences.SendAppsInfo;
import jp.co.quarorex.sppm.preferences.SendDebuggingLogInfo;
import jp.co.quarorex.sppm.preferences.UserManagerPolicy;
import jp.co.quarorex.sppm.preferences.VpnPolicy;
import jp.co.quarorex.sppm.preferences.WorkProfilePolicyInfo;
import jp.co.quarorex.sppm.safetyNet.AttestationTestJob;
import jp.co.quarorex.sppm_setup.ChannelType;
import jp.co.quarorex.sppm_setup.DevPolicyState;
import jp.co.quarorex.sppm_setup.PostRecInfo;
import jp.co.quarorex.sppm_setup.R;
import jp.co.quarorex.sppm_setup.SPPM_Setup;
import jp.co.quarorex.sppm_setup.SppmApplication;

/**
 * 設定接続バックグランド処理を行う
 */
public class PolicyConnector2 {

    /**
     * Application context used by most steps. Several methods also take a Context parameter, yet
     * clearAllPolicies, the kiosk and attestation steps, and parts of applyPolicyText use this
     * field instead of that parameter.
     */
    protected Context context;
    /**
     * 接続終了通知
     */
    protected PolicyCheckJob listener;
    /**
     * トリガー
     */
    protected PolicyCheckTrigger trigger;
    /**
     * The server reply being processed. applyPolicyText parses its getPostUrl() text, and the
     * playenable, phone book, device-detail and Wi-Fi checks search that same text.
     * handleResultCode may overwrite its result code with -1.
     */
    protected PostRec request;

    /**
     * Only stores the four collaborators; nothing runs until execute is called.
     */
    public PolicyConnector2(Context context, PolicyCheckJob listener, PolicyCheckTrigger trigger, PostRec request) {
        this.context = context;
        this.listener = listener;
        this.trigger = trigger;
        this.request = request;
    }

    /**
     * 設定使用に対する結果通知
     *
     * @param aContext
     * @param resultLevel
     * @param aMessage
     */
    private void notifyResultCode(Context aContext, int resultLevel, String aMessage) {
        // resultLevel picks one of three log codes, and any value other than 1, 2 or 3 writes
        // nothing; only level 2 passes the message along. applyPolicies calls this when a delete
        // command is pending, and the level it passes is the trigger's retry count that execute
        // hands in.
        switch (resultLevel) {
            case 3:
                // 本設定でワイプ指示されたことを画面通知
                PolicyUtils2.writeLog(aContext, "4300", "");
                break;
            case 2:
                // 設定処理結果がエラーであることを画面通知
                PolicyUtils2.writeLog(aContext, "4100", aMessage);
                break;
            case 1:
                // 本設定で端末削除されることを画面通知
                PolicyUtils2.writeLog(aContext, "4400", "");
                break;
        }
    }

    /**
     * Runs after the reply's result code is handled, for codes 0 and 9, and does the follow-up
     * work of a connection in a fixed order. That order is play store, delivery check, uploads and
     * messages, then the log upload with the final report, then timers, then the persisted
     * emergency commands and the lock state. Returns true on every path shown, including the early
     * return after a full reset.
     */
    private boolean applyPolicy(ConnectionType connectionType, String message) {
        DevicePolicyController devicePolicy = new DevicePolicyController(context);
        // The raw reply text is searched for the token, so an occurrence anywhere in it re-enables
        // the store. The enabled flag is persisted only when this app is device or profile owner.
        if (request.getPostUrl().contains("playenable")) {
            devicePolicy.unhidePlayStore();
            if (devicePolicy.isDeviceOrProfileOwner()) {
                GooglePlayStorePolicy hiddenPrefs = new GooglePlayStorePolicy(context);
                hiddenPrefs.setGooglePlayStoreEnabled(true);
                hiddenPrefs.commit2();
            }
        }
        // 永続的な設定後処理
        PolicyUtils2.restartForegroundAndPolling(context);
        // バックアップに空送信
        if (!devicePolicy.isProfileOwner()) {
            // Runs only when not profile owner. The sent flag is cleared while the backup package
            // is missing, so after it gets installed a later run sees the flag false and sends the
            // data. While it is installed, data is sent on each run where the flag is still false.
            MonLinkagePreferences prefs = new MonLinkagePreferences(context);
            boolean isInstalled = PolicyUtils2.isPackageInstalled(context,
                    "jp.co.quarorex.sppm.mon.backup");
            if (isInstalled) {
                if (!prefs.isSendCompletedMonData()) {
                    MONDataBroadcastService.send(context);
                }
            } else {
                if (prefs.isSendCompletedMonData()) {
                    // データ送信済みの状態をリセット
                    prefs.setSendCompletedMonData(false);
                    prefs.commit2();
                }
            }
        }
        // Resends what a failed linkage upload left pending.
        PolicyUtils2.startLinkageServices(context);
        // バックアップにプロファイル設定の状態を送信
        ScbrService.startWithAction(context, "jp.co.quarorex.sppm.linkage.action.NOTIFY_STATE");
        // デリバリチェック
        Intent intent = runDeliveryCheck(context);
        // runDeliveryCheck reports through the "status" extra set by createResultIntent: -2 means
        // the file list could not be fetched, -3 means delivery processing hit a server error, and
        // 0 covers the rest. A missing extra counts as 0.
        Bundle extra = intent.getExtras();
        int status = 0;
        if (extra != null && extra.containsKey("status")) {
            status = extra.getInt("status");
        }
        // Delivery failures are reported here with codes 3 and 4. status then stays non-zero,
        // which stops the log-upload block below from posting its own report, so a delivery
        // failure yields one report from this method.
        switch (status) {
            case -2:
                // デリバリの取得に失敗した
                postResult(3, request, message);
                break;

            case -3:
                // デリバリの適用に失敗した
                postResult(4, request, message);
                break;
        }
        // 設定適用後のApklist登録
        ApklistUploader.uploadApklist(context);
        // applyPolicyText stores the device-detail flag from the RequestType tags in the policy
        // text, while the second test checks the current reply directly. Either source triggers
        // the device detail upload.
        DeviceInfoPrefs aIdPrefs = new DeviceInfoPrefs(context);
        if (aIdPrefs.isPollingDeviceDetailFlg() || RequestType.containsAnyTag(request.getPostUrl())) {
            // 台帳情報の送信
            new PollingDeviceDetailRequest(this, context).post();
        }
        // 連絡先の登録
        if (PolicyUtils2.isPhoneBookDistribution(this.request.getPostUrl())) {
            //設定内容を確認
            PhoneBookPolicy policy = new PhoneBookPolicy();
            // The one-time key is committed before requestFetch is called, so it is already
            // persisted when the fetch starts. A reply without phone book distribution stops
            // contact sync instead.
            policy.setPolicy(request.getPostUrl());

            //バッチ配信用のsp　prefに格納
            PhoneBookDistributionInfo data = new PhoneBookDistributionInfo(context);
            data.setOneTimeKey(policy.getOneTimeKey());
            data.commit2();
            // 連絡先の登録実行
            ContactService.requestFetch(context);
        } else {
            // 連絡先同期の解除
            ContactService.stopSync(context);
        }
        // グループ鍵の適用
        GroupKeyPolicy groupKeyPolicy = new GroupKeyPolicy();
        // The group key is stored only when setPolicy accepts the reply; otherwise the previously
        // stored key is kept.
        if (groupKeyPolicy.setPolicy(this.request.getPostUrl())) {
            aIdPrefs.setGroupKey(groupKeyPolicy.getGroupKey());
            aIdPrefs.commit2();
        }

        // 通達メッセージの受信
        fetchMessages(context);

        // The bug report branch runs only while the debug flag that applyPolicyText sets is on.
        // Requesting a report needs device owner on Android N or later; any other device state
        // takes the finishWithMessage path.
        boolean isDeviceOwer = devicePolicy.isDeviceOwner();
        SendDebuggingLogInfo debugLogPrefs = new SendDebuggingLogInfo(context);
        if (debugLogPrefs.isDebugLog()) {
            if (isDeviceOwer && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // 不具合ログを取得ONの場合の処理
                if (!devicePolicy.requestBugReport()) {
                    // Bug Report リクエスト用メッセージ送信エラーを画面通知
                    PolicyUtils2.writeLog(context, "4422", null);
                }
            } else {
                // Bug Report リクエスト不要のメッセージ送信
                TransferUtils.finishWithMessage(context, "4423");
            }
        }
        // 暗号化未完了の場合
        ConnectPreferences connectPrefs = new ConnectPreferences(context);
        // Encryption status is sent only after a reply with result code 0 (so not 9), and only
        // while the preference says a send is still pending.
        if (request.getResultCode() == 0 && connectPrefs.isNeedSendEncryption()) {
            // 暗号化情報の送信
            new EncryptionStatusRequest(context).post();
        }

        SppmLogs plogs = null;
        // Work-profile logs are gathered only when a client connection exists and the device is a
        // company-owned managed profile. A failure is printed and leaves plogs null, and postLogs
        // below still receives that null.
        CompWpClient client = CompWpClient.connect(context);
        if (client != null && devicePolicy.isCompanyOwnedManagedProfile()) {
            // WP向け設定
            WorkProfilePolicyInfo info = new WorkProfilePolicyInfo(context);
            try {
                client.checkPolicy(info, trigger);
                plogs = client.getLogs();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

            // When the delivery check reported nothing (status 0), the log upload decides the
            // final report. A failed upload (result -1) posts code 5 with an error message built
            // from the upload reply; otherwise code -1 is posted with the original message. The
            // connection type counters are reset either way, through resetCancel or resetSuccess.
            PostRec postRec = LogUploadConnector.postLogs(context, plogs);
            if (postRec.getResultCode() == -1) {
                connectionType.resetCancel(context);
                message = PolicyUtils.buildErrorMessage(context, postRec.getPostUrl());
                if (status == 0) {
                    postResult(5, postRec, message);
                }
            } else {
                connectionType.resetSuccess(context);
                if (status == 0) {
                    postResult(-1, request, message);
                }
            }
            // The client receives both the logs it produced and the upload reply. Exceptions are
            // printed and do not stop the rest of the pass.
            if (client != null && devicePolicy.isCompanyOwnedManagedProfile()) {
                try {
                    client.saveLogs(plogs, postRec);
                    client.onPostResult(postRec);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        // アプリ監視
        // アプリ監視フラグをチェック
        if (PolicyUtils2.getDevPolicyOrDefault(context).isAppMonitoring()) {
            // アラームの設定
            MonitoringScheduler.schedule(context);
        } else {
            // アラームのキャンセル, 配布ファイル削除
            MonitoringInfoPrefs monPrefs = new MonitoringInfoPrefs(context);
            // A positive last record time shows that monitoring had data, so the clear, delete,
            // cancel and log sequence happens once when monitoring is switched off, not on every
            // connection.
            if (monPrefs.getLastRecordTime() > 0) {
                monPrefs.clear2();
                monPrefs.commit2();
                MonitoringFiles.deleteAll(context);
                MonitoringJobService.cancel(context);
                // 監視停止したことを通知
                PolicyUtils2.writeLog(context, "6005", "");
            }
        }

        // McAfeeの連携
        McafeeService.startMcafee(context);

        // 署名リストの送信
        if (new SafetyNetInfo(context).hasAttestationData()) {
            // The attestation upload runs on its own thread with this connector, so this method
            // does not wait for it.
            Thread thread = new Thread(new LoaderRunnable(this));
            thread.start();
        }

        // 未送信証明書を再送
        new CertManager(context).resendPendingCerts();

        // The three no-connection actions are handled independently. Each enabled action is
        // scheduled with its own limit and each disabled one is cancelled, so a policy that turns
        // one off also removes its pending timer.
        NoConnectPolicy policy = PolicyUtils2.getNoConnectPolicyOrDefault(context);
        if (policy.isNoConnectLocked()) {
            NoConnectionReceiver.scheduleLock(context, policy.getNoConnectLockedLimit());
        } else {
            NoConnectionReceiver.cancelLock(context);
        }
        if (policy.isNoConnectDeleted()) {
            NoConnectionReceiver.scheduleDelete(context, policy.getNoConnectDeletedLimit());
        } else {
            NoConnectionReceiver.cancelDelete(context);
        }
        if (policy.isNoConnectWiped()) {
            NoConnectionReceiver.scheduleWipe(context, policy.getNoConnectWipedLimit());
        } else {
            NoConnectionReceiver.cancelWipe(context);
        }

        // --永続情報に対する処理--
        EmergencyCommandInfo aCommandInfo = new EmergencyCommandInfo(context);
        // 端末削除処理の実行
        if (aCommandInfo.isDeleteCommand()) {
            // The delete flag is cleared and committed right after the wipe call, so the same
            // command is not carried out again on a later connection.
            PrivacyCleaner.wipeByDeletePolicy(context);
            aCommandInfo.setDeleteCommand(false);
            aCommandInfo.commit2();
        }
        EmergencyCommandInfo rebootInfo = new EmergencyCommandInfo(context);
        try {
            // Reboot needs Android N or later; on older versions the flag stays set. The log is
            // written and uploaded before the reboot, and the flag is cleared and committed before
            // rebootDevice, so the command does not fire again after the restart. Both failure
            // handlers also upload the logs and clear the flag.
            if (rebootInfo.isRebootMode() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // 再起動の実行
                PolicyUtils2.writeLog(context, "4424", null);
                LogUploadConnector.postLogs(context, plogs);
                rebootInfo.setRebootMode(false);
                rebootInfo.commit2();
                devicePolicy.rebootDevice();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
            // クライアントの再起動に失敗
            PolicyUtils2.writeLog(context, "4425", null);
            // 設定を返送
            LogUploadConnector.postLogs(context, plogs);
            rebootInfo.setRebootMode(false);
            rebootInfo.commit2();
        } catch (SecurityException e) {
            e.printStackTrace();
            // クライアントの再起動に失敗
            PolicyUtils2.writeLog(context, "4426", null);
            // 設定を返送
            LogUploadConnector.postLogs(context, plogs);
            rebootInfo.setRebootMode(false);
            rebootInfo.commit2();
        }
        // 初期化処理の実行
        if (aCommandInfo.hasAnyWipeCommand()) {
            // Either the normal or the forced wipe flag leads to a single wipeDevice call, and
            // both flags are cleared afterwards.
            PrivacyCleaner.wipeDevice(context);
            aCommandInfo.setWipeCommand(false);
            aCommandInfo.setForceWipeCommand(false);
            aCommandInfo.commit2();
        }
        // 全解除コマンドがある場合
        if (PolicyUtils2.getSystemPolicyOrDefault(context).isAllReset()) {
            // clearAllPolicies either wipes the device or drops admin rights and clears stored
            // settings. The method therefore returns here and skips starting services and the lock
            // handling below.
            clearAllPolicies(context);
            return true;
        }
        // --各種設定に対する処理--
        PolicyUtils2.startAllServices(context);
        // SIMチェックサービスを実行
        context.startService(new Intent(context, SimCheckService.class));
        // Only one lock branch runs per pass. An allowed server lock request comes before a
        // lock-now-only request, which comes before an unlock. In the unlock test getState() is
        // read before transitionOnTrigger runs, so the branch runs only when the server transition
        // yields a different state. Elsewhere in this class that call is made only for its effect,
        // so the transition is applied while this condition is evaluated.
        LockStateManager lock_state = new LockStateManager(context);
        if (lock_state.isLockRequested() && lock_state.isTriggerAllowed(LockTrigger.SERVER)) {
            // サーバーからのロック通知を受けてロック実行
            connectionType.setClearValue(context, trigger.getTag());
            lock_state.lockWith(LockTrigger.SERVER);
        } else if (lock_state.isLockNowOnly()) {
            // サーバーからのロック通知を受けてロック実行
            lock_state.lockWith(LockTrigger.LOCK_NOW_ONLY_SERVER);
        } else if (lock_state.isUnlockRequested() && lock_state.isLockedState() &&
                !lock_state.getState().equals(lock_state.transitionOnTrigger(LockTrigger.SERVER))) {
            // サーバーからの解除通知を受けてロック解除
            connectionType.setUpdateValue(context, trigger.getTag());
            // After an unlock, the pending no-password timeouts are cleared only for a device
            // owner, and only while the password-change stage is active.
            if (devicePolicy.isDeviceOwner()) {
                PasswordInfo aPasswordInfo = new PasswordInfo(context);
                // ロック解除時にパスワード変更の強制リセット
                if (aPasswordInfo.isChangePasswordStage()) {
                    aPasswordInfo.clearNoPasswordTimeouts();
                    aPasswordInfo.commit2();
                }
            }
        }
        return true;
    }

    /**
     * Streams the input through MD5 in 8 KB blocks and returns the digest as text from
     * PolicyUtils.toHex. The loop ends when read returns -1, and a zero-length read adds nothing.
     * Closing the buffered wrapper in finally also closes the given stream, so a caller must
     * reopen the file to read it again. If MD5 is unavailable, the empty string is returned.
     */
    private String computeMd5(FileInputStream in) throws IOException {
        byte[] buff = new byte[8192];
        String uniqueHashString = "";
        BufferedInputStream inputStream = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            inputStream = new BufferedInputStream(in);
            int read = 0;
            while (read >= 0) {
                read = inputStream.read(buff);
                if (read > 0) {
                    md5.update(buff, 0, read);
                }
            }
            uniqueHashString = PolicyUtils.toHex(md5.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(inputStream);
        }
        return uniqueHashString;
    }

    /**
     * With a recipe, its unfinished installations are canceled and its start message, end
     * message and schedule are cleared. With null, every stored delivery file is deleted along with its records.
     * The result is false only when there was nothing stored to delete.
     */
    private boolean cancelRecipeInstall(Context context, DeliveryStore store, RecipeInfo recipe) {
        // Recipe branch: each installation of the recipe's policy whose state comes before
        // installed in the InstallState order is marked canceled. Its log entry uses "sppm4a" and
        // the device type code followed by the state code; installed or later records keep their
        // state. The group is written back, the logs are inserted in one batch, and the recipe's
        // messages and schedule are blanked.
        if (recipe != null) {
            SppmLogs logs = new SppmLogs();
            String now = PolicyUtils2.getCurrentTimeString();
            FileInfoList group = store.findInstallationsByPolicy(recipe.policyName);
            if (group != null) {
                for (DeliveryRecord record : group) {
                    InstallationInfo i = (InstallationInfo) record;
                    if (i.state.compareTo(InstallState.installed) < 0) {
                        i.state = InstallState.canceled;
                        String s = PolicyUtils2.getDeviceTypeCode(this.context, false);
                        s += i.state.getCode();
                        SppmLog log = new SppmLog(now, "sppm4a", s, i.target);
                        logs.add(log);
                    }
                }
            }
            store.updateAll(group);
            if (!logs.isEmpty()) {
                new SppmLogDao(context).insertLogs(logs);
            }
            recipe.startMessage = "";
            recipe.endMessage = "";
            recipe.schedule = "";
            store.updateRecipe(recipe);
        } else {
            // 全てのデリバリを削除する
            FileInfoList delivery = store.getAllInstallations();
            // Null branch: for every stored installation, both the APK file and the download copy
            // are deleted from disk before the rows are removed. An empty store returns false.
            if (delivery == null || delivery.isEmpty()) {
                return false;
            }
            for (DeliveryRecord record : delivery) {
                InstallationInfo d = (InstallationInfo) record;
                File errorFile = d.getApkFile(context);
                if (errorFile.exists()) {
                    errorFile.delete();
                }
                File file = d.getFile(context, true);
                if (file.exists()) {
                    file.delete();
                }
            }
            store.deleteInstallations(delivery);
        }
        return true;
    }

    /**
     * Builds the record's path from sourceUrl and target, under external storage for failed
     * records and the app's data directory otherwise. Returns 0 when the way is clear, 1 when
     * external storage is unavailable, 3 when an existing file cannot be deleted, and 4 when no
     * numbered name is free. processDeliveries turns any non-zero code into a log entry and stops.
     */
    private int removeInstallFile(Context aContext, DeliveryRecord record) {
        boolean isError = record.isFailed();
        String filePath = "";
        if (isError) {
            if (!isExternalStorageAvailable()) {
                //1 = "外部ストレージ（SDカード）がマウントされていません";
                return 1;
            } else {
                filePath += externalStorageRoot() + "/";
            }

        } else {
            filePath += aContext.getFilesDir().getParentFile().getAbsolutePath();
        }
        filePath += record.sourceUrl + "/";
        filePath += record.target;
        // For a record already done, the existing file is kept and numbered names are probed by
        // inserting two digits before the last dot. "/dir/list.lst" is tried as "list00.lst", then
        // "list01.lst", and so on. The first free name ends the loop, and 4 is returned only when
        // none of 0 to 255 is free or no dot lies past index 0.
        if (record.isDone()) {
            // すでに処理済みの場合
            File file = new File(filePath);
            if (file.isFile()) {
                // ファイルの連番付け替え
                int count = 256;
                for (int i = 0; i < 256; i++) {
                    int offset = filePath.lastIndexOf(".");
                    if (offset > 0) {
                        String ext = filePath.substring(offset);
                        String temp = filePath.substring(0, offset);
                        temp += String.format("%02d", i);
                        temp += ext;
                        file = new File(temp);
                        if (!file.isFile()) {
                            count = i;
                            break;
                        }
                    }
                }
                if (count >= 256) {
                    //4 "ファイルの置き換えを中止しました";
                    return 4;
                }
            }
        } else {
            // For a record not yet done, an existing file is deleted first. A file that cannot be
            // deleted yields 3, while a missing path or a directory yields 0.
            File file = new File(filePath);
            if (file.isFile() && !file.delete()) {
                //3 "ファイルの置き換えに失敗しました";
                return 3;
            }
        }
        return 0;
    }

    /**
     * Only the removed, shared and checking states count as unavailable. Any other state
     * Environment reports, including unmounted, is treated as available.
     */
    private boolean isExternalStorageAvailable() {
        String deviceState = Environment.getExternalStorageState();
        if (deviceState.equalsIgnoreCase(Environment.MEDIA_REMOVED)) {
            return false;
        }
        if (deviceState.equalsIgnoreCase(Environment.MEDIA_SHARED)) {
            return false;
        }
        if (deviceState.equalsIgnoreCase(Environment.MEDIA_CHECKING)) {
            return false;
        }
        return true;
    }

    /**
     * Closes a stream while accepting null and swallowing IOException, so finally blocks can close
     * several streams without one failure hiding the method's result.
     */
    private void closeQuietly(Closeable aCloseable) {
        if (aCloseable == null) {
            return;
        }
        try {
            aCloseable.close();
        } catch (IOException e) {
            // ignored
        }
    }

    /**
     * Reads the CHECK value from the section between [APKPOLICY-START] and [APKPOLICY-END];
     * without an end marker, the section runs to the end of the text. For "x[APKPOLICY-START]", a
     * newline, "CHECK=3", a newline and the end marker, the section is cut out, "CHECK=" sits at a
     * positive offset, and "3" up to the newline parses to 3. A missing start marker, no newline
     * after the value, or a non-numeric value all give 0.
     */
    private int parseCheckVersion(String text) {
        int value = 0;
        int offset = text.indexOf("[APKPOLICY-START]");
        if (offset >= 0) {
            text = text.substring(offset);
        } else {
            text = "";
        }
        offset = text.indexOf("[APKPOLICY-END]");
        if (offset > 0) {
            text = text.substring(0, offset);
        }
        if (text.equals("")) {
            return 0;
        }
        offset = text.indexOf("CHECK=");
        if (offset > 0) {
            String chk = "";
            int start = (offset + "CHECK=".length());
            offset = text.indexOf("\n", start);
            if (offset > 0) {
                chk = text.substring(start, offset);
                try {
                    value = Integer.parseInt(chk);
                } catch (NumberFormatException nfe) {
                    // ignored
                }
            }
        }
        return value;
    }

    /**
     * Primary external storage root as a path string; removeInstallFile appends a slash and the
     * record's relative path to it.
     */
    private String externalStorageRoot() {
        File root = Environment.getExternalStorageDirectory();
        return root.toString();
    }

    /**
     * Returns the path unchanged when no file is there. Otherwise it inserts a counter before the
     * last dot of the file name only, so "a.apk" becomes "a0.apk", "a1.apk" and so on up to
     * "a255.apk", taking the first name that does not exist. A name without a dot gets the counter
     * appended, and when all 256 names exist the original path is returned.
     */
    private String uniqueFilePath(String filePath) {
        File path = new File(filePath);
        if (!path.isFile()) {
            return filePath;
        }
        String fileName = path.getName();
        int offset = fileName.lastIndexOf(".");
        if (offset < 0) {
            offset = fileName.length();
        }
        for (int i = 0; i < 256; i++) {
            StringBuilder builder = new StringBuilder(fileName);
            builder.insert(offset, i);
            String candidate = builder.toString();
            File newFile = new File(path.getParentFile(), candidate);
            if (!newFile.exists()) {
                return newFile.getAbsolutePath();
            }
        }
        return filePath;
    }

    /**
     * Reads the whole file into memory in 1 KB chunks until end of stream. verifyAndInstall uses
     * it for the list files it stores.
     */
    private byte[] readFileBytes(File file) throws IOException {
        // ファイルからバイト列を取得
        byte[] buffer = new byte[1024];
        ByteArrayOutputStream out = null;
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            out = new ByteArrayOutputStream();
            int len;
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } finally {
            closeQuietly(out);
            closeQuietly(in);
        }
    }

    /**
     * すでに存在している場合は自動的に連番を付けるようにした
     *
     * @throws IOException
     */
    final void moveToBackup(Context aContext, DeliveryRecord rec) throws IOException {
        // The source is the record's final copy (flag false, the copy that verifyAndInstall
        // writes). The destination is the first free numbered name in the same directory, so an
        // existing file is not overwritten while a free name remains.
        File src = rec.getFile(aContext, false);
        File dst = new File(uniqueFilePath(src.getAbsolutePath()));
        PolicyUtils2.moveFile(src, dst);
    }

    /**
     * 配信ファイルがローカルコピーされているか
     *
     * @param aContext
     * @param rec
     * @return
     */
    final boolean hasLocalCopy(Context aContext, DeliveryRecord rec) {
        // 許可/NGリストは常にローカルコピーを行う
        if (rec.target.equals("sppmcallctrl.lst")) {
            // This target and the next two list targets report no local copy even when a file
            // exists, so callers always treat them as needing a fresh copy.
            return false;
        }
        if (rec.target.equals("sppmwifictrl.lst")) {
            return false;
        }
        if (rec.target.equals("sppmurlctrl.lst")) {
            return false;
        }
        // バックアップファイルの存在確認を行う
        File file = rec.getFile(aContext, false);
        // Any other target counts as copied when the record's final file (flag false) exists.
        return file.exists();
    }

    /**
     * 配信ファイルの処理
     */
    private ConnectResult processDeliveries(Context context) {
        // Works through the store until findNextPending returns null. A record that is not ready
        // has its old file cleared, its data fetched and verified, and is marked downloaded; a
        // ready record is then closed with FileEndRequest. A local failure in file removal or
        // verification is logged and ends the loop with the status reached so far. A server error
        // returns -1 at once with the decoded message, and status 1 means a recipe completed.
        ConnectResult result = new ConnectResult(this);
        result.statusCode = 0;
        DeliveryStore store = new DeliveryStore(context);
        while (true) {
            DeliveryRecord record = store.findNextPending();
            if (null == record) {
                break;
            }
            PostRec reply;
            if (!record.isReady()) {
                // ファイルを削除する
                int removeCode = removeInstallFile(context, record);
                if (removeCode != 0) {
                    // Removal codes map to log codes: 1 gives "4511" and 3 gives "4513". Any other
                    // non-zero code, such as 4 for exhausted numbered names, falls back to "5002".
                    String errorCode = "5002";
                    switch (removeCode) {
                        case 3:
                            errorCode = "4513";
                            break;
                        case 2:
                            errorCode = "4512";
                            break;
                        case 1:
                            errorCode = "4511";
                            break;
                    }

                    PolicyUtils2.writeLog(context, errorCode, record.target);
                    break;
                }
                // ファイル情報を要求する
                reply = new FileDataRequest(this, context, record).post();
                // A data reply with code 9 proceeds to verification just like 0; any other code
                // ends the whole run with -1.
                if (reply.getResultCode() == 0 || reply.getResultCode() == 9) {
                    try {
                        // A false result and an IOException both log "4502" and stop processing.
                        // The record is not marked downloaded in either case.
                        if (verifyAndInstall(context, record)) {
                            PolicyUtils2.writeLog(context,"4501", record.target);
                            // ファイルのステータス変更
                            store.markDownloaded(record);
                        } else {
                            PolicyUtils2.writeLog(context,"4502", record.target);
                            break;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        PolicyUtils2.writeLog(context, "4502", record.target);
                        break;
                    }
                } else {
                    result.body = PolicyUtils.decodeErrorMessage(context, reply.getPostUrl());
                    result.statusCode = -1;
                    return result;
                }
            }
            // Readiness is tested again rather than through else, so a record that reads as ready
            // after the download step is closed in the same iteration.
            if (record.isReady()) {
                // ファイル情報の終了を通知する
                reply = new FileEndRequest(this, context, record).post();
                if (reply.getResultCode() == 0) {
                    // Once the server acknowledges a plain delivery file, it is dropped from the
                    // store by type. An installation is instead kept: it gets its package info
                    // filled in and its state set to not_install. Status 1 is set when the reply
                    // completes a recipe, and runDeliveryCheck then restarts the delivery service.
                    if (record instanceof DeliveryFileInfo) {
                        store.deleteDeliveryFile(record.type);
                    } else if (record instanceof InstallationInfo) {
                        InstallationInfo ins = (InstallationInfo) record;
                        InstallHelper.fillPackageInfo(context, ins);
                        ins.state = InstallState.not_install;
                        store.updateInfo(ins);
                        //デリバリが完了した
                        if (InstallHelper.parseRecipeFromPart(reply.getPostUrl(), context)) {
                            result.statusCode = 1;
                        }
                    }
                } else {
                    result.body = PolicyUtils.decodeErrorMessage(context, reply.getPostUrl());
                    result.statusCode = -1;
                    return result;
                }
            }
        }
        return result;
    }

    /**
     * 全解除コマンドに対する処理
     *
     * @param aContext
     */
    private void clearAllPolicies(Context aContext) {

        // Undoes what this app has set, in order: a locked state gets the SERVER transition on
        // Android O and later, the attestation job is cancelled, kiosk setup runs again on N and
        // later, and a device owner's system update policy is cleared. Attestation and kiosk
        // failures are printed and do not stop the sequence. Vendor SDK admin removal is then
        // queued, this app's admin rights are dropped, and persisted settings are cleared last.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LockStateManager aLockStateManager = new LockStateManager(aContext);
            if (aLockStateManager.isLockedState()) {
                aLockStateManager.transitionOnTrigger(LockTrigger.SERVER);
            }
        }
        try {
            // 署名検証の停止
            AttestationTestJob.cancelJob(aContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Kioskモード設定の初期化
        if (Build.VERSION_CODES.N <= Build.VERSION.SDK_INT) {
            try {
                DevicePolicyController Policy = new DevicePolicyController(this.context);
                LockTaskController controller = new LockTaskController(this.context, Policy, null);
                LockTaskPolicyPreferences prefs = new LockTaskPolicyPreferences(this.context);
                controller.runSetup(prefs);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        DevicePolicyController devicePolicy = new DevicePolicyController(aContext);
        if (devicePolicy.isDeviceOwner()) {
            // システムアップデートポリシーの停止
            devicePolicy.applySystemUpdatePolicy(null);
        }
        // For a profile owner without affiliation, the wipe is the whole reset. The steps below,
        // including removeActiveAdmin and clearPersistentInfo, do not run in that case.
        if (devicePolicy.isProfileOwner() && !devicePolicy.isManagedProfileWithAffiliation()) {
            devicePolicy.wipeDeviceWithDefaultFlags();
            return;
        }
        // For a company-owned managed profile, only the first user returned by
        // getBindDeviceAdminTargetUsers is removed, and an empty list skips removal.
        if (devicePolicy.isCompanyOwnedManagedProfile()) {
            final DevicePolicyManager dpMgr = (DevicePolicyManager) aContext.getSystemService(Context.DEVICE_POLICY_SERVICE);
            final DeviceReceiver adminReceiver = new DeviceReceiver();
            final ComponentName admin = adminReceiver.getWho(aContext);
            final List<UserHandle> targets = dpMgr.getBindDeviceAdminTargetUsers(admin);
            if (!targets.isEmpty()) {
                dpMgr.removeUser(admin, targets.get(0));
            }
        }
        new PackageManagerWrapper(aContext).clearPreferredActivities(aContext.getPackageName());
        PolicyRestoreService.startWithAction(aContext, "jp.co.quarorex.sppm.mon.REMOVE_ADMIN");
        EsdkManager.enqueue(new RemoveDeviceAdmin(aContext));
        // SAMSUNG ミドルウェアの標準機能を解除する
        EsdkManager.start(aContext);
        // SHARPミドルウェアに対する処理
        SHsdkManager.submitCommand(new RemoveAdminCommand(aContext));
        SHsdkManager.start(aContext);
        // 管理者を無効にする
        new DevicePolicyController(aContext).removeActiveAdmin(0);
        // 設定永続情報の初期化に対する処理
        PolicyUtils2.clearPersistentInfo(aContext);
    }


    /**
     * 処理結果を返すIntentの生成
     *
     * @param message
     * @param code
     * @return
     */
    protected Intent createResultIntent(String message, int code) {
        // applyPolicy reads back the "message" and "status" extras after runDeliveryCheck.
        Intent intent = new Intent();
        intent.putExtra("message", message);
        intent.putExtra("status", code);
        return intent;
    }

    /**
     * 処理結果をコールバックで通知
     */
    protected void postResult(int errorCode, PostRec request, String message) {
        // 接続結果を渡す
        PostRecInfo info = new PostRecInfo(request, message, errorCode);
        // Each call hands one PostRecInfo to the listener. The codes used are 1 for a rejected
        // reply, 2 for a failed policy record, 3 and 4 for delivery failures, 5 for a failed log
        // upload, and -1 on the success path. One execute can post more than once, for example 2
        // and then a log upload report.
        listener.setResult(info);
    }


    /**
     * 画面に設定処理結果を通知
     *
     * @param resultLevel
     * @param aMessage
     */
    protected void notifyResultCodeAlt(Context aContext, int resultLevel, String aMessage) {
        // Uses the same level mapping as notifyResultCode with a different set of log codes.
        // applyPolicies calls it when any wipe command is pending.
        switch (resultLevel) {
            case 3:
                // 本設定でワイプ指示されたことを画面通知
                PolicyUtils2.writeLog(aContext, "4308", "");
                break;
            case 2:
                // 設定処理結果がエラーであったことを画面通知
                PolicyUtils2.writeLog(aContext, "4108", aMessage);
                break;
            case 1:
                // 本設定で端末削除されたことを画面通知
                PolicyUtils2.writeLog(aContext, "4408", "");
                break;
        }
    }

    /**
     * Makes two requests. The first returns the message ID list, and MessageUtil.fetchMessage
     * picks the new IDs from it; the second request, for their data, is sent only if there are
     * any. A non-200 status or an empty body at either step, or no new IDs, just logs at info
     * level and returns.
     */
    protected void fetchMessages(Context context) {
        PostRec aListPostRec = new DeliveryMessageListRequest(this, context).post();
        String aListPostData = aListPostRec.getPostUrl();
        if (aListPostRec.getStatus() != HttpURLConnection.HTTP_OK ||
                TextUtils.isEmpty(aListPostData)) {
            Logger.info("一覧IDの受信に失敗しました");
        } else {
            // 新規IDがあれば取得
            String aNewIds = MessageUtil.fetchMessage(context, aListPostData);
            if (TextUtils.isEmpty(aNewIds)) {
                Logger.info("新規のメッセージはありません");
            } else {
                // 新規分の取得
                PostRec aDataPostRec = new DataDeliveryMessageRequest(this, context, aNewIds).post();
                String aDataPostData = aDataPostRec.getPostUrl();
                if (aDataPostRec.getStatus() != HttpURLConnection.HTTP_OK ||
                        TextUtils.isEmpty(aDataPostData)) {
                    Logger.info("JSONの受信に失敗しました");
                } else {
                    // 通達メッセージの保存
                    MessageUtil.saveMessages(context, aDataPostData);
                }
            }
        }
    }

    /**
     * デリバリのチェック
     *
     * @return
     */
    protected Intent runDeliveryCheck(Context context) {

        // Does work only when the shared DevPolicyState lock is clear; a run that finds it set
        // does nothing and reports status 0. Otherwise it sets the lock and fetches the file list,
        // and every return path below clears the lock before leaving. Status -2 means the list
        // request failed, -3 means processDeliveries reported a server error, and 0 covers
        // everything else.
        DevPolicyState dStatus = DevPolicyState.getInstance();
        // デリバリ処理中ではない場合
        if (!dStatus.isLocked()) {
            // デリバリの適用中を示す
            dStatus.setLocked(true);
            // ファイルリストを要求
            FileListRequest request = new FileListRequest(this, context, trigger);
            PostRec reply = request.post();
            String text = reply.getPostUrl();
            int resultCode = reply.getResultCode();
            if (resultCode == 0 || resultCode == 9) {
                DeliveryStore store = new DeliveryStore(context);
                MultipartFormData form = MultipartFormData.parse(text);
                if (form != null) {
                    // With the "cancel" key, the early return below happens even when no recipe
                    // was cancelled. If findRecipeByPolicy yields null, cancelRecipeInstall takes
                    // its null branch, which deletes every stored installation and its files. The
                    // same holds for the "clv%" lookup and the "cabexe01" case below.
                    boolean forceCancel = false;
                    if (form.containsKey("cancel")) {
                        forceCancel = true;
                    }
                    boolean canceled = false;
                    // キャンセル
                    if (forceCancel && cancelRecipeInstall(context, store, store.findRecipeByPolicy("cab%"))) {
                        //8 実行中インストールの停止";
                        PolicyUtils2.writeLog(context,"4518", form.get("cancel"));
                        canceled = true;
                    }
                    // 強制backup更新用キャンセル
                    if (form.containsKey("cancel_updata")) {
                        // 更新（クライアント）レシピのキャンセル
                        cancelRecipeInstall(context, store, store.findRecipeByPolicy("clv%"));
                        //8 実行中インストールの停止";
                        PolicyUtils2.writeLog(context,"4518", form.get("cancel_updata"));
                        canceled = true;
                    }
                    // キャンセル実行時に処理ストップ
                    if (forceCancel || canceled) {
                        // After any cancel, the delivery service is restarted and this pass ends
                        // without reading the file list.
                        DeliveryService.startDelivery(context);
                        dStatus.setLocked(false);
                        return createResultIntent("", 0);
                    }

                    // An empty parsed list ends the pass with status 0 and no store changes.
                    FileInfoList list = FileInfoList.parseFileList(form);
                    if (list.isEmpty()) {
                        dStatus.setLocked(false);
                        return createResultIntent("", 0);
                    }
                    // purgeDeliveryFiles runs against the new list before anything is inserted. A
                    // list entry whose number starts with "cabexe01" cancels the current "cab%"
                    // recipe.
                    store.purgeDeliveryFiles(list);
                    if (list.containsNumberBy("cabexe01", StringMatchMode.startsWith)) {
                        cancelRecipeInstall(context, store, store.findRecipeByPolicy("cab%"));
                    }
                    // An "sppmupdata" entry replaces the old "clv%" recipe. Each of its
                    // installations loses its cached file: the download copy for a record that is
                    // not ready, the final copy for a ready one. Then its installation rows and
                    // "clv%" recipes are deleted. Nothing is removed when no old recipe is found.
                    if (list.containsNumber("sppmupdata")) {
                        // 古いデリバリを削除する
                        RecipeInfo old = store.findRecipeByPolicy("clv%");
                        if (old != null) {
                            FileInfoList group = store.findInstallationsByPolicy(old.policyName);
                            if (group != null) {
                                for (DeliveryRecord i : group) {
                                    // キャッシュファイルの削除
                                    File file = i.getFile(context, !i.isReady());
                                    if (file.exists()) {
                                        file.delete();
                                    }
                                }
                            }
                            // 旧リストのDB削除
                            store.deleteInstallationsByNumber("sppmupdata");
                            store.deleteRecipesByPolicy("clv%");
                        }
                    }
                    // processDeliveries runs only when insertMissing returns true. Status 1
                    // restarts the delivery service, and -1 is returned as -3 with the server
                    // message; status 0 falls through to the lock release.
                    if (store.insertMissing(list)) {
                        // 配信処理を実行する
                        ConnectResult connectResult = processDeliveries(context);
                        switch (connectResult.statusCode) {
                            case 0:
                                break;
                            case 1:
                                // デリバリ処理を再度呼び直す
                                DeliveryService.startDelivery(context);
                                break;
                            case -1:
                                dStatus.setLocked(false);
                                // エラー
                                return createResultIntent(connectResult.body, -3);
                        }
                    }
                } else {
                    // 配信ファイルなしの正常終了
                    dStatus.setLocked(false);
                    // A reply that is not a multipart form counts as success with nothing to
                    // deliver.
                    return createResultIntent("", 0);
                }
                // デリバリの適用中を解除
                dStatus.setLocked(false);
            } else {
                // Any result code other than 0 or 9 counts as a list fetch failure and is returned
                // as -2 with the decoded message.
                dStatus.setLocked(false);
                // 取得エラー
                return createResultIntent(PolicyUtils.decodeErrorMessage(context, text), -2);
            }
        }
        // Also reached when the lock was already set on entry, so a skipped check reports status
        // 0.
        return createResultIntent("", 0);
    }

    /**
     * Enforces the policy that applyPolicyText persisted; DevPolicy, SystemPolicy and the other
     * policies are read back through PolicyUtils2 rather than parsed here. The returned PostRec
     * carries code 0 unless the home policy had to be fetched, in which case it is that request's
     * reply, and execute reports code 2 when that is not 0. errorCode and message only choose and
     * fill the delete and wipe notices.
     */
    public PostRec applyPolicies(Context context, int errorCode, String message) {
        PostRec
                result = new PostRec();
        result.setResultCode(0);
        DevPolicyState dStatus = DevPolicyState.getInstance();

        DeviceControlService.startDeviceControl(context);
        SystemPolicy sysPolicy = PolicyUtils2.getSystemPolicyOrDefault(context);
        DevPolicy devPolicy = PolicyUtils2.getDevPolicyOrDefault(context);
        // 前回接続時刻の更新
        ConnectPreferences connPrefs = new ConnectPreferences(context);
        // The timestamp comes from the shared DevPolicyState, not from the clock.
        connPrefs.setLastPolicyCheckTs(dStatus.getTimestamp());
        connPrefs.commit2();
        // 削除コマンドの送信
        EmergencyCommandInfo aInfo = new EmergencyCommandInfo(context);
        // Only the notice is written here; applyPolicy carries out the delete itself.
        if (aInfo.isDeleteCommand()) {
            notifyResultCode(context, errorCode, message);
        }

        // アンインストール許可
        if (sysPolicy.canUninstall()) {
            // 管理者を無効にする
            new DevicePolicyController(context).removeActiveAdmin(0);
            // Besides this app's own admin, the restore service and the vendor SDK are told to
            // drop admin, and persisted info is cleared. The method then continues with all the
            // steps below.
            PolicyRestoreService.startWithAction(context, "jp.co.quarorex.sppm.mon.REMOVE_ADMIN");
            EsdkManager.enqueue(new RemoveDeviceAdmin(context));
            EsdkManager.start(context);

            // 設定永続情報の初期化に対する処理
            PolicyUtils2.clearPersistentInfo(context);
        }
        // APN固定のチェック
        if (sysPolicy.isApnFix()) {
            // saveFixedApn is reached only when hasFixedFile is false, so a fixed APN file is
            // saved only when none exists. The update service starts when either call succeeds.
            if (ApnDao.hasFixedFile(context) || ApnService.saveFixedApn(context)) {
                ApnService.start(context); // APN更新処理の実行
            }
        } else {
            ApnService.reset(context); // APNのリセット
            ApnService.stop(context); // APNファイルの削除
        }
        // Homeの制限ポリシー
        String homeHash = sysPolicy.getHomeKeyHash();
        PolicyRepository repository = new PolicyRepository(context);
        if (!TextUtils.isEmpty(homeHash)) {
            // The home restriction policy is stored under id 1. On a matching hash the stored
            // policy is current and only needs a broadcast when the own launcher is not used.
            // Otherwise the policy is fetched, and result then holds that reply.
            RestrictAppPolicy home = repository.loadPolicy(1L);
            if (home != null && homeHash.equals(home.getHash())) {
                // ランチャを使用しない場合はアプリ制限を更新
                if (!sysPolicy.isUseLauncher()) {
                    RestrictAppsBroadcastHelper.sendUpdateBroadcast(context, true);
                }
            } else {
                // アプリ制限が登録されていない or 数値が異なる
                result = new HomePolicyRequest(this, context).post();
                if (result.getResultCode() == 0) {
                    // ハッシュ値を取得
                    RestrictHashPolicy policy = new RestrictHashPolicy(context);
                    policy.setRestrictHash(homeHash);
                    policy.commit2();
                    // ポリシーの取得
                    RestrictAppPolicy p = PolicyUtils.verifyAndApplyPolicy(context, result, homeHash);
                    if (p != null) {
                        home = p;
                        //20 指定アプリ制限ポリシーを適用しました
                        PolicyUtils2.writeLog(context, "5102", "");
                        // アプリ制限を更新
                        RestrictAppsBroadcastHelper.sendUpdateBroadcast(context, true);
                    }
                }
            }
            // home is the stored policy or, after a successful fetch, the newly applied one. With
            // neither, the launcher is hidden.
            if (home != null && home.isUseMdmLauncher()) {
                // MDMOMランチャが有効の場合
                AppControlHelper.showHomeLauncher(context);
            } else {
                AppControlHelper.hideHomeLauncher(context);
            }
        } else {
            // Homeランチャ制限キーがない場合
            if (repository.deletePolicy(1L)) {
                // Reached only when a stored home policy was actually deleted: apps are refreshed
                // and this package's preferred activities are cleared. Hiding the launcher and
                // removing RestrictAppPolicy below happen whenever there is no hash.
                RestrictAppsBroadcastHelper.sendUpdateBroadcast(context, true);
                // 設定させているHome画面を削除
                new PackageManagerWrapper(context)
                        .clearPreferredActivities(context.getPackageName());
            }
            AppControlHelper.hideHomeLauncher(context);
            RestrictAppPolicy.remove(context);
        }
        // ロック時の表示を制御する
        LockFlagApplier.applyPolicy(context);
        // Smart Lockを制御する
        SmartLockApplier.applySmartLock(context);
        // 強制アンインストール対象がなければ通知は削除
        if (AppControlHelper.getEliminateAppPackages(context).isEmpty()) {
            // 強制アンインストール識別通知の削除
            String tag = ProtectionStep.EliminateApps.getLabel();
            // The notification is cancelled by the ProtectionStep tag and position pair that
            // identify it.
            int id = ProtectionStep.EliminateApps.position();
            NotificationManager manager = (NotificationManager)
                    context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(tag, id);

            // アプリ制限を更新
            RestrictAppsBroadcastHelper.sendUpdateBroadcast(context, false);
        }

        // 外部ストレージ許可
        if (devPolicy.isAllowExStorage()) {
            // These triggers move the lock state when the policy allows external storage or does
            // not restrict SIM changes.
            LockStateManager lock_state = new LockStateManager(context);
            lock_state.transitionOnTrigger(LockTrigger.EXTERNAL_STORAGE);
        }
        // SIM変更禁止でない場合
        if (!sysPolicy.isRestrictedChangingSim()) {
            new LockStateManager(context).transitionOnTrigger(LockTrigger.CHANGE_SIM);
        }
        // 着信転送禁止設定
        if (!sysPolicy.isLinkageCallPickup()) {
            CallPickupService.stop(context);
        }

        // Crashlyticsの有効化
        SppmApplication application = (SppmApplication) context.getApplicationContext();
        // Enabling initializes Crashlytics and cancels the RequireRestart notification. When
        // reporting is disabled but Crashlytics is already initialized in this process, a
        // notification that opens SPPM_Setup is shown; it cannot be swiped away (FLAG_NO_CLEAR, no
        // auto cancel). It uses the same RequireRestart id, so the enable branch removes it.
        if (sysPolicy.isUseCrashlytics()) {
            application.initCrashlytics();
            // 通知を消去
            int id = ProtectionStep.RequireRestart.position();
            NotificationManager manager = (NotificationManager)
                    application.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(id);
        } else {
            // クラッシュレポート無効なら通知表示
            if (application.isCrashlyticsInitialized()) {
                ChannelType type = ChannelType.PRIMARY;
                androidx.core.app.NotificationCompat.Builder builder = new androidx.core.app.NotificationCompat.Builder(application, type.getChannelId());
                builder.setTicker(application.getString(R.string.app_alert_crashlytics_request_tickertext));
                builder.setSmallIcon(R.drawable.ic_sm_pin_info);
                builder.setContentTitle(application.getString(R.string.app_alert_crashlytics_request_title));
                builder.setContentText(application.getString(R.string.app_alert_crashlytics_request_message));
                // Intentの設定
                Intent intent = new Intent(application, SPPM_Setup.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
                int requestCode = 0;
                int flags = 0;
                PendingIntent contentIntent = PendingIntent.getActivity(application,
                        requestCode, intent, flags);
                builder.setContentIntent(contentIntent);
                // 通知時刻
                builder.setWhen(System.currentTimeMillis());
                builder.setAutoCancel(false);
                // Builderから通知オブジェクトを生成
                Notification notification = builder.build();
                notification.flags = Notification.FLAG_NO_CLEAR;
                // 通知開始
                NotificationManager manager = (NotificationManager)
                        application.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.notify(ProtectionStep.RequireRestart.position(), notification);
            }
        }
        DevicePolicyController devicePolicy = new DevicePolicyController(context);
        // サポート情報メッセージ
        devicePolicy.setShortSupportMessage(SystemPolicy.mShortMessage);
        devicePolicy.setLongSupportMessage(SystemPolicy.mLongMessage);
        // Hours from the policy become milliseconds for the maximum time off; 72 hours gives
        // 259200000 ms.
        if (devicePolicy.isOrganizationOwnedWithManagedProfile()) {
            // WPの最大OFF時間を設定する
            long maxOff = TimeUnit.HOURS.toMillis(sysPolicy.getWpProfileMaxTimeOff());
            devicePolicy.setManagedProfileMaximumTimeOff(maxOff);
        }

        // 連携要求ポリシーの処理(プリファレンスより取得)
        LinkagePolicy linkage = PolicyUtils2.getLinkagePolicy(context);
        if (linkage != null) {
            linkage.startServices(context);
        }
        EncryptionNotifier.updateEncryptionNotification(context);
        // 外部ストレージの暗号化要求があれば, 暗号化サービスを起動
        boolean enableEncryption = PolicyUtils2.getDevEncryptionPolicyOrDefault(context).isEncryptExternalStorage();
        // When encryption is requested, the reminder is queued, a key is created if missing and
        // the ESDK service is started. Where MdmPolicies is supported, the SD card is usable and
        // its status is 1, a dialog asks the user to confirm. When encryption is not requested and
        // the ESDK is below threshold with enterprise admin active, the reminder is cancelled and
        // encryption is disabled.
        if (enableEncryption) {
            // 通知を設定
            EsdkManager.enqueue(new EncryptStorageReminder(context));
            if (!PolicyUtils2.isEncryptionKeyCreated(context)) {
                // キーの生成処理
                PolicyUtils2.createEncryptionKey(context);
            }
            // 暗号化サービスを実行
            context.startService(new Intent(context, EsdkManager.class));
            if (MdmPolicies.isSupported()) {
                SecureStorageController controller = new SecureStorageController(context);
                // 未暗号化の場合は暗号化の開始(ユーザー承認を要求)
                if (MdmPolicies.canUseEncryptedSdcard(new DevicePolicyController(context))
                        && controller.getSdcardEncryptionStatus() == 1) {
                    // 確認画面の表示
                    Intent intent = new Intent(context, AlertsDialog.class);
                    intent.setAction("jp.co.quarorex.sppm.dialog.action.ENCRYPT_EXTERNAL_STORAGE");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        } else if (SppmApplication.isEsdkBelowThreshold() && application.isEnterpriseAdmin()) {
            // 通知の取消
            EncryptStorageReminder reminder = new EncryptStorageReminder(context);
            reminder.cancelReminder(context);
            // 暗号化状態の無効化
            reminder.disableEncryption(context);
        }
        // Sets the SD card encryption policy from getInstallRequest, which takes the wanted state
        // and the current setting. For REQUEST with status 1, the listed models get a key and the
        // confirmation dialog, while other models have encryption set directly; any other status
        // sets it to false. REMOVE_REQUEST sets false, and other values change nothing.
        if (MdmPolicies.isSupported()
                && MdmPolicies.isPolicyAllowedWithValue(devicePolicy, UsesPolicy.USES_ENCRYPTED_SDCARD)
                && MdmPolicies.canUseEncryptedSdcard(devicePolicy)) {
            SecureStorageController controller = new SecureStorageController(context);
            ComponentName who = new DeviceReceiver().getWho(context);
            switch (MdmPolicies.getInstallRequest(enableEncryption, controller.getSdcardEncryption(who))) {
                case REQUEST:
                    if (controller.getSdcardEncryptionStatus() == 1) {
                        // 未暗号化の場合
                        if (Build.MODEL.equals("SGP412") || Build.MODEL.equals("SGP512") ||
                                Build.MODEL.equals("SGP611") || Build.MODEL.equals("401SO") ||
                                Build.MODEL.equals("SGP641")) {
                            // 確認画面の表示
                            Intent intent = new Intent(context, AlertsDialog.class);
                            intent.setAction("jp.co.quarorex.sppm.dialog.action.ENCRYPT_EXTERNAL_STORAGE");
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            if (!PolicyUtils2.isEncryptionKeyCreated(context)) {
                                // キーの生成処理
                                PolicyUtils2.createEncryptionKey(context);
                            }
                            context.startActivity(intent);
                        } else {
                            controller.setSdcardEncryption(who, true);
                        }
                    } else {
                        // 既に暗号化済みの場合
                        controller.setSdcardEncryption(who, false);
                    }
                    break;
                case REMOVE_REQUEST:
                    // 暗号化不要のポリシーを設定
                    controller.setSdcardEncryption(who, false);
                    break;
                default:
                    break;
            }
        }

        // 端末安全設定：ポリシーの処理
        NoAuthPolicy aNoAuthPolicy = PolicyUtils2.getNoAuthPolicyOrDefault(context);
        // This step only cancels timers for disabled no-authentication actions; enabled ones are
        // left as they are.
        if (!aNoAuthPolicy.isNoAuthLocked()) {
            NoAuthenticationReceiver.cancelLock(context);
        }
        if (!aNoAuthPolicy.isNoAuthDeleted()) {
            NoAuthenticationReceiver.cancelDelete(context);
        }
        if (!aNoAuthPolicy.isNoAuthWiped()) {
            NoAuthenticationReceiver.cancelWipe(context);
        }
        // バッテリー監視サービスの開始/停止
        if (sysPolicy.getBatteryThreshold1() > 0 || sysPolicy.getBatteryThreshold2() > 0) {
            BatteryWatchService.start(context);
        } else {
            BatteryWatchService.stop(context);
        }

        // Only the exact modes "REGIST" and "UNREGIST" act; any other value leaves push
        // registration unchanged.
        if (sysPolicy.getC2dmMode().equals("REGIST")) {
            GCMRegisterService.startRegistration(context);
        } else if (sysPolicy.getC2dmMode().equals("UNREGIST")) {
            GCMUnregisterationService.startUnregistration(context);
        }

        // 削除コマンドの送信
        if (aInfo.hasAnyWipeCommand()) {
            notifyResultCodeAlt(context, errorCode, message);
        }

        PasswordPolicyUtils.enforcePasswordReset(context);

        // パスワード要求ポリシーの反映処理
        PassPolicy passPolicy = PolicyUtils2.getPassPolicyOrDefault(context);
        // afwCont is a second controller built with flag true. On N or later as profile owner,
        // afwCont takes the values of the getters without argument and devicePolicy takes the
        // getters called with true; otherwise devicePolicy alone takes the plain values. In each
        // group the quality is set from 5 first and from the policy at the end, so the policy's
        // quality is the one that remains.
        DevicePolicyController afwCont = new DevicePolicyController(context, true);
        if (Build.VERSION_CODES.N <= Build.VERSION.SDK_INT &&
                devicePolicy.isProfileOwner()) {
            afwCont.setPasswordQualityFromInt(5);
            afwCont.setPasswordMinimumLengthIfAllowed(
                    passPolicy.getPasswordMinimumLength());
            afwCont.setPasswordMinimumNumeric(
                    passPolicy.getPasswordNumericLength());
            afwCont.setPasswordMinimumNonLetter(
                    passPolicy.getPasswordNonLetterLength());
            afwCont.setPasswordMinimumLetters(
                    passPolicy.getPasswordLetterLength());
            afwCont.setPasswordMinimumLowerCase(
                    passPolicy.getPasswordLowerCaseLength());
            afwCont.setPasswordMinimumUpperCase(
                    passPolicy.getPasswordUpperCaseLength());
            afwCont.setPasswordMinimumSymbols(
                    passPolicy.getPasswordSymbolLength());
            afwCont.setPasswordQualityFromInt(
                    passPolicy.getPasswordQuality());
            afwCont.setPasswordHistoryLength(
                    passPolicy.getPasswordLengthHistory());
            afwCont.setMaximumTimeToLock(
                    passPolicy.getMaximumTimeToLock());

            // Galaxy Tab S (SM-T800) の場合の設定処理
            if (Build.MODEL.equals("SM-T800")) {
                // For this model a positive wipe limit is applied, and anything else, such as -1,
                // becomes 0.
                if (passPolicy.getWipeMissLimit() > 0) {
                    afwCont.setMaxFailedPasswordsForWipe(passPolicy.getWipeMissLimit());
                } else {
                    afwCont.setMaxFailedPasswordsForWipe(0);
                }
            }
            /*****************************************/
            // 親プロファイルに設定を適用
            devicePolicy.setPasswordQualityFromInt(5);
            devicePolicy.setPasswordMinimumLengthIfAllowed(passPolicy.getPasswordMinimumLength(true));
            devicePolicy.setPasswordMinimumNumeric(passPolicy.getPasswordNumericLength(true));
            devicePolicy.setPasswordMinimumNonLetter(passPolicy.getPasswordNonLetterLength(true));
            devicePolicy.setPasswordMinimumLetters(passPolicy.getPasswordLetterLength(true));
            devicePolicy.setPasswordMinimumLowerCase(passPolicy.getPasswordLowerCaseLength(true));
            devicePolicy.setPasswordMinimumUpperCase(passPolicy.getPasswordUpperCaseLength(true));
            devicePolicy.setPasswordMinimumSymbols(passPolicy.getPasswordSymbolLength(true));
            devicePolicy.setPasswordQualityFromInt(passPolicy.getPasswordQuality(true));
            devicePolicy.setPasswordHistoryLength(passPolicy.getPasswordLengthHistory(true));
            devicePolicy.setMaximumTimeToLock(passPolicy.getMaximumTimeToLock(true));

            /*****************************************/
        } else {
            devicePolicy.setPasswordQualityFromInt(5);
            devicePolicy.setPasswordMinimumLengthIfAllowed(
                    passPolicy.getPasswordMinimumLength());
            devicePolicy.setPasswordMinimumNumeric(passPolicy.getPasswordNumericLength());
            devicePolicy.setPasswordMinimumNonLetter(passPolicy.getPasswordNonLetterLength());
            devicePolicy.setPasswordMinimumLetters(passPolicy.getPasswordLetterLength());
            devicePolicy.setPasswordMinimumLowerCase(passPolicy.getPasswordLowerCaseLength());
            devicePolicy.setPasswordMinimumUpperCase(passPolicy.getPasswordUpperCaseLength());
            devicePolicy.setPasswordMinimumSymbols(passPolicy.getPasswordSymbolLength());
            devicePolicy.setPasswordQualityFromInt(passPolicy.getPasswordQuality());
            devicePolicy.setPasswordHistoryLength(passPolicy.getPasswordLengthHistory());
            // ロックタイマーの設定
            devicePolicy.setMaximumTimeToLock(passPolicy.getMaximumTimeToLock());

            // Galaxy Tab S (SM-T800) の場合の設定処理
            if (Build.MODEL.equals("SM-T800")) {
                if (passPolicy.getWipeMissLimit() > 0) {
                    devicePolicy.setMaxFailedPasswordsForWipe(passPolicy.getWipeMissLimit());
                } else {
                    devicePolicy.setMaxFailedPasswordsForWipe(0);
                }
            }
            /*****************************************/
        }
        // The policy timeout is in seconds, so 86400 becomes 86400000 ms. It is written only when
        // it differs from the current value.
        if (devicePolicy.isDeviceOrProfileOwner()) {
            boolean aIsProfOwner = devicePolicy.isProfileOwner();
            // パスワード要求タイムアウトの設定
            long timeout = passPolicy.getStrongAuthTimeout(aIsProfOwner);
            timeout = TimeUnit.SECONDS.toMillis(timeout);
            if (timeout != devicePolicy.getRequiredStrongAuthTimeoutMs()) {
                devicePolicy.setRequiredStrongAuthTimeout(timeout);
            }
        }
        // パスワード変更期限の設定
        PasswordInfo info = new PasswordInfo(context);
        long changeTime = info.getPasswordChangeTs();
        // A forced password with no recorded change time starts the clock now. The deadline is
        // computed from the stored time, which stays 0 when the password is not forced. The
        // flag-true set is handled the same way on N or later as profile owner, and a single
        // commit saves both.
        if (changeTime == 0 && passPolicy.isUsePassForced()) {
            changeTime = System.currentTimeMillis();
            // SPの保存
            info.setPasswordChangeTs(changeTime);
        }
        long deadline = PasswordPolicyUtils.calcPasswordChangeDeadline(context, changeTime);
        info.setPasswordExpirationTimeout(deadline);
        if (Build.VERSION_CODES.N <= Build.VERSION.SDK_INT &&
                devicePolicy.isProfileOwner()) {
            long afwChangeTime = info.getPasswordChangeTs(true);
            if (afwChangeTime == 0 && passPolicy.isUsePassForced(true)) {
                afwChangeTime = System.currentTimeMillis();
                // SPの保存
                info.setPasswordChangeTs(afwChangeTime, true);
            }
            long afwDeadline = PasswordPolicyUtils.calcPasswordChangeDeadlineFor(
                    context, afwChangeTime, true);
            info.setPasswordExpirationTimeout(afwDeadline, true);
        }
        info.commit2();

        // アプリ遠隔操作ポリシーの適用 (reschedules the app call for the new policy)
        AppCallService.start(context);
        PasswordPolicyService.start(context, PolicyUtils2.isForegroundServiceRunning(context));
        PolicyUtils2.persistKeys(context);
        // 専用アプリのパラメータ更新サービス
        if (MdmPolicies.isSupported()) {
            EApiApplierService.start(context);
        }
        if (AdminHelper.isAdminActive(context)) {
            PolicyUtils2.initSharpSdkIfNeeded(context);
        }
        // Read before the device policy below is applied, then passed to controller.stop in the
        // kiosk step.
        boolean wasLockTaskActive = LockTaskController.isLockTaskActive(this.context);
        // システムポリシー
        if (devicePolicy.isOrganizationOwnedWithManagedProfile()) {
            // For an organization-owned managed profile, afwCont applies the device policy before
            // devicePolicy does. A third controller with flag true then applies the camera and
            // screenshot rules, and devicePolicy gets the personal device-local policy.
            afwCont.applyDevicePolicy(context, devPolicy);
        }
        devicePolicy.applyDevicePolicy(context, devPolicy);
        //個人所有領域のカメラやスクリーンショットの管理
        if (devicePolicy.isOrganizationOwnedWithManagedProfile()) {
            DevicePolicyController devicePolicyController1 = new DevicePolicyController(context, true);
            devicePolicyController1.applyCameraAndScreenshotPolicy(context, devPolicy);
            DevicePolicyPersonalPrefs prefs = new DevicePolicyPersonalPrefs(context);
            devicePolicy.setDeviceLocalPolicy(prefs.getDeviceLocalPolicyPersonal());
        }
        if (devicePolicy.isDeviceOrProfileOwner()) {
            VendingRestrictions func = new VendingRestrictions(this.context);
            // For an owner only: with no Play Store account allowed, the allow list is emptied;
            // otherwise only the current account is allowed.
            if (devPolicy.isNoPlayStoreAccount()) {
                // 許可アカウントなしで制限有効
                func.clearAllowedAccounts();
            } else {
                // 現在のアカウントを許可で制限有効
                func.allowCurrentAccount();
            }
        }
        // 証明書の管理
        CertManager aCertManager = new CertManager(context);
        // Certificates are processed in a fixed order: CA installs, install control, deletions,
        // then Wi-Fi certificates.
        CertPolicy aCertPolicy = PolicyUtils2.getCertPolicyOrDefault(context);
        // 証明書のインストール
        aCertManager.installCaCerts(aCertPolicy);
        // インストール制御の初期化
        aCertManager.applyInstallPolicy(aCertPolicy);
        // 証明書の消去
        aCertManager.applyDeletePolicy(aCertPolicy);
        aCertManager.installWifiCerts(aCertPolicy);

        // The key is created before GetWifiConfigService starts, the same order the SD card
        // encryption steps use.
        if (GetWifiConfigService.hasWifiConfigure(request.getPostUrl())) {
            if (!PolicyUtils2.isEncryptionKeyCreated(context)) {
                // キーの生成処理
                PolicyUtils2.createEncryptionKey(context);
            }
            context.startService(new Intent(context, GetWifiConfigService.class));
        }


        if (Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT) {
            try {
                // 署名検証
                SafetyNetInfo aInfo_ = new SafetyNetInfo(this.context);
                // An interval-not-execute setting cancels the attestation job. Otherwise a pending
                // check request schedules the job once and clears its flag; exceptions are printed
                // and skipped.
                if (aInfo_.isIntervalNotExecute()) {
                    AttestationTestJob.cancelJob(this.context);
                } else if (aInfo_.isCheckRequired()) {
                    AttestationTestJob.scheduleJob(this.context);
                    aInfo_.setCheckRequired(false);
                    aInfo_.commit2();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Kioskモード
        if (Build.VERSION_CODES.N <= Build.VERSION.SDK_INT) {
            // An active kiosk mode is restarted with the new preferences. Otherwise an empty
            // single-app package stops it, using the lock task state read earlier, and a null
            // package leaves it alone.
            final LockTaskPolicyPreferences pref = new LockTaskPolicyPreferences(this.context);
            DevicePolicyController Policy = new DevicePolicyController(this.context);
            final LockTaskController controller = new LockTaskController(this.context, Policy, pref);
            // Kioskモードがすでに設定されているかで処理を分岐
            if (pref.isLockTaskActive()) {
                // 設定更新時はActivityが起動するのみ
                controller.restart();
            } else {
                String singleAppModePackage = devPolicy.getSingleAppModePackage();
                if (singleAppModePackage != null && singleAppModePackage.isEmpty()) {
                    // パッケージ名が空の場合はKioskモードの解除
                    controller.stop(wasLockTaskActive);
                }
            }
        }

        // 設定内容を返す
        return result;
    }

    /**
     * Maps the reply's result code to a message and resets counters. -1 builds an error message; 0
     * uses the activation text and logs "2101"; 9 builds an error message, calls resetSecondary
     * like 0 and logs "2100". Any other code is rewritten to -1 on the result itself, so execute,
     * which switches on the same object, treats it as failure with a null message.
     */
    protected String handleResultCode(ConnectionType connectionType, PostRec result, Context context) {
        String message = null;
        switch (result.getResultCode()) {
            case -1:
                // 本設定処理に失敗した
                connectionType.resetTertiary(context);
                message = PolicyUtils.buildErrorMessage(context, result.getPostUrl());
                break;

            case 0:
                // 設定なしで正常終了した
                try {
                    // If the string resource cannot be loaded, the failure is reported to
                    // Crashlytics when it is initialized and the message becomes empty. The inner
                    // catch keeps that report from throwing.
                    message = context.getString(R.string.activation_ok_message);
                } catch (Exception ex) {
                    try {
                        SppmApplication app = (SppmApplication) context.getApplicationContext();
                        if (app.isCrashlyticsInitialized()) {
                            Crashlytics.logException(ex);
                        }
                    } catch (Exception e) {
                        // ignored
                    }
                    message = "";
                }
                connectionType.resetSecondary(context);
                // 設定要求の送信に成功した
                PolicyUtils2.writeLog(context, "2101", "");
                break;

            case 9:
                // 再登録の必要あり
                message = PolicyUtils.buildErrorMessage(context, result.getPostUrl());
                connectionType.resetSecondary(context);
                PolicyUtils2.writeLog(context, "2100", null);
                break;

            default:
                // 未登録などにより失敗
                result.setResultCode(-1);
        }
        return message;
    }

    protected void applyPrivateWipe(Context context, EmergencyPolicy policy, PolicyProvider provider) {
        // プロファイルオーナー向け設定
        EmergencyCommandInfo aInfo = new EmergencyCommandInfo(context);
        // Only NORMAL and FORCE set a flag; any other result leaves the stored flags as they are,
        // and nothing here clears them.
        switch (policy.guessPrivateWipeCommand(provider)) {
            case NORMAL:
                // 平常ワイプ
                aInfo.setPrivateWipeCommand(true);
                aInfo.commit2();
                break;

            case FORCE:
                // 強制ワイプ
                aInfo.setForcePrivateWipeCommand(true);
                aInfo.commit2();
                break;

            default:
                break;
        }

    }

    protected void applyWipe(Context context, EmergencyPolicy policy, PolicyProvider provider) {
        EmergencyCommandInfo aInfo = new EmergencyCommandInfo(context);
        // Same pattern for the device wipe. applyPolicy clears both flags after wipeDevice runs,
        // so a set flag stays pending until then.
        switch (policy.guessWipeCommand(provider)) {
            case NORMAL:
                // 平常ワイプ
                aInfo.setWipeCommand(true);
                aInfo.commit2();
                break;

            case FORCE:
                // 強制ワイプ
                aInfo.setForceWipeCommand(true);
                aInfo.commit2();
                break;

            default:
                break;
        }

    }


    /**
     * Synchronized on this connector, so calls on the same instance parse and apply one after
     * another. The text is stored first, so applyPolicies reads the new values.
     */
    protected synchronized PostRec applyPolicyRecord(Context context, PostRec result,
                                                     int level, String message) {
        // 設定内容を反映
        applyPolicyText(context, result.getPostUrl());
        PostRec reply = applyPolicies(context, level, message);
        return reply;
    }

    /**
     * Entry point. Delivery is restarted first when the previous one is complete. handleResultCode
     * may turn an unknown code into -1, which posts code 1 and returns false. Code 0 clears the
     * kitting flag once with a log entry and applies the reply, passing the trigger's retry count
     * and tag as level and message; code 9 skips that and goes straight to applyPolicy.
     * applyPolicy returns true on each path, so false comes only from the error case.
     */
    public boolean execute() {
        if (DeliveryService.isDeliveryComplete(context)) {
            // 配信を行う
            DeliveryService.startDelivery(context);
        }
        ConnectionType type = this.trigger.getType();
        String message = handleResultCode(type, request, context);
        switch (request.getResultCode()) {
            // エラーの場合
            case -1:
                this.postResult(1, request, message);
                return false;
            case 0:
                DeviceInfoPrefs prefs = new DeviceInfoPrefs(context);
                if (prefs.isKittingFlg()) {
                    //6「キッティング接続に成功しました。」
                    PolicyUtils2.writeLog(context, "1060", null);
                    prefs.setKittingFlg(false);
                    prefs.commit2();
                }
                // 設定適用後の処理
                PostRec onPostRec = applyPolicyRecord(context, request, trigger.getRetryCount(), trigger.getTag());
                if (onPostRec.getResultCode() != 0) {
                    message = PolicyUtils.buildErrorMessage(context, onPostRec.getPostUrl());
                    this.postResult(2, onPostRec, message);
                }
                break;

        }
        return this.applyPolicy(type, message);
    }




    /**
     * Two checks come before the copy. The record's hash field must equal the decimal length of
     * the received file, so a 2048-byte file needs "2048", and its recipeId must equal the MD5
     * text of the content. The input is reopened after hashing because computeMd5 closes it. The
     * content is then copied to the final file and the received file deleted. A missing file
     * returns false, and other IOExceptions are not caught here.
     */
    public boolean verifyAndInstall(Context context, DeliveryRecord record) throws IOException {
        // ファイルサイズの確認
        File givenFile = record.getFile(context, true);
        if (!String.valueOf(givenFile.length()).equals(record.hash)) {
            // ファイルが破損している
            return false;
        }

        // ファイルダイジェストの確認
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            in = record.openInput(context, true);
            if (!computeMd5(in).equals(record.recipeId)) {
                return false;
            }
            // ファイルのリネーム
            closeQuietly(in);
            in = record.openInput(context, true);
            out = record.openOutput(context, false);
            PolicyUtils2.copyChannel(in, out);
            // リネーム元のファイル削除
            givenFile.delete();
        } catch (FileNotFoundException e) {
            return false;
        } finally {
            closeQuietly(out);
            closeQuietly(in);
        }

        // The list names are matched with contains, so any target that includes them is handled.
        // The call and Wi-Fi lists are read back from the final file and stored, and the Wi-Fi
        // case also drops the current connection. The URL list only triggers an update broadcast.
        // A read failure returns false after the copy is already done.
        if (record.target.contains("sppmcallctrl.lst")) {
            // 許可/NGリストの置き換え
            File dst = record.getFile(context, false);
            try {
                byte[] bytes = readFileBytes(dst);
                // 発着信制御の情報を保存
                PolicyUtils2.saveCallCtrl(context, bytes);
            } catch (IOException e) {
                return false;
            }
        } else if (record.target.contains("sppmwifictrl.lst")) {
            // 許可/NGリストの置き換え
            File dst = record.getFile(context, false);
            try {
                byte[] bytes = readFileBytes(dst);
                // Wi-Fi制御の情報を保存
                PolicyUtils2.saveWifiCtrl(context, bytes);
                // Wi-Fiの接続を試みる
                PolicyUtils2.disableCurrentWifi(context);
            } catch (IOException e) {
                return false;
            }
        } else if (record.target.contains("sppmurlctrl.lst")) {
            // 更新Intentをブロードキャスト
            context.sendBroadcast(new Intent("jp.co.quarorex.browser.ACTION_UPDATE"));
        }
        return true;
    }

    /**
     * Parses the reply as a Shift_JIS multipart form and persists each policy it carries;
     * applyPolicies later enforces from these stores. When the form cannot be parsed, only the
     * steps after the form block run, and they read the raw text themselves.
     */
    protected void applyPolicyText(Context context, final String text) {
        boolean hasPackage = false;
        HashMap<String, String> result = MultipartFormData.parseWithCharset(text, "Shift_JIS");
        if (result != null) {
            // ワークプロファイルの設定の初期化
            DevicePolicyController devicePolicy = new DevicePolicyController(this.context);
            // Stored work-profile info is cleared before the new policy is saved, on Android O or
            // later for a company-owned managed profile.
            if (devicePolicy.isCompanyOwnedManagedProfile() &&
                    Build.VERSION_CODES.O <= Build.VERSION.SDK_INT) {
                final WorkProfilePolicyInfo info = new WorkProfilePolicyInfo(context);
                info.clear2();
                info.commit2();
            }
            PolicyUtils2.getSystemPolicyOrDefault(context);
            // 設定を永続的に保存
            OriginalPolicy policy = new OriginalPolicy(result.get("policy"));
            // The "policy" field is kept whole as the original policy, and DevPolicy,
            // SystemPolicy, EmergencyPolicy and PassPolicy parse its data. AppCallPolicy and the
            // appliers further down are given the full text instead.
            PolicyProvider store = new PolicyStore(context);
            store.setOriginalPolicy(policy);

            DevPolicy aDevPolicy = new DevPolicy();
            if (aDevPolicy.setPolicy(policy.data)) {
                // "アプリ認定証の設定内容を反映しました。"
                PolicyUtils2.writeLog(context, "2103", "");
            }

            // システム情報の設定
            SystemPolicy system = new SystemPolicy();
            if (system.setPolicy(policy.data)) {
                // システム設定の設定内容を反映しました。
                PolicyUtils2.writeLog(context, "2105", "");
            }
            ConnectPreferences connPrefs = new ConnectPreferences(context);
            // When SystemPolicy decides from the stored interval and count that polling must be
            // reset, the stored values are replaced. The last polling time is set to now, so the
            // new interval counts from this moment, and polling is rescheduled.
            if (system.isResetPollingInterval(connPrefs.getPollingInterval(), connPrefs.
                    getPollingTimes())) {
                connPrefs.setLastPollingTs(System.currentTimeMillis());
                connPrefs.setPollingInterval(system.getPollingInterval());
                connPrefs.setPollingTimes(system.getConnectTimes());
                connPrefs.commit2();
                PollingService.reschedule(context);
            }

            // 許可されていない機能のクリア
            // 通話先制限ポリシーの消去
            if (!system.isLimitCall()) {
                // Each control list is deleted when its limit is off in the new policy.
                PolicyUtils2.deleteCallCtrl(context);
            }
            // Wi-Fi制限ポリシーの消去
            if (!system.isLimitWifiAp()) {
                PolicyUtils2.deleteWifiCtrl(context);
            }
            // アクセス先制限ポリシーの消去
            if (!system.isLimitAccessUrl()) {
                PolicyUtils2.deleteUrlCtrl(context);
            }

            // The agent is started when the policy carries a customer ID and the client ID is
            // empty, no ID was stored before, or the stored one differs.
            String customerId = system.getAPushCustomerId();
            if (!TextUtils.isEmpty(customerId)) {
                String clientCustomerId = system.getAPushClientId();
                // 前回の ID を取得
                ApushInfo info = new ApushInfo(context);
                String oldId = info.getClientId();
                if (TextUtils.isEmpty(clientCustomerId) || TextUtils.isEmpty(oldId) ||
                        !oldId.equals(clientCustomerId)) {
                    AgentServiceStarter.startAgentService(context, customerId);
                }
            }

            // SIM変更禁止の場合、SIM情報を作成して保存
            if (system.isRestrictedChangingSim()) {
                // The SIM info is saved only when no file exists, so the first saved snapshot is
                // kept. Lifting the restriction deletes it.
                File oFile = new File(context.getFilesDir(), "sim_info.dat");
                if (!oFile.exists()) {
                    PolicyUtils2.saveSimInfo(context);
                }
            } else {
                context.deleteFile("sim_info.dat");
            }

            // 緊急コマンドの保存
            EmergencyPolicy emergency = new EmergencyPolicy();
            if (emergency.setPolicy(policy.data)) {
                // 緊急オプションの設定内容を反映しました。
                PolicyUtils2.writeLog(context, "2106", "");
            }
            // ロック/削除コマンドに反映
            EmergencyCommandInfo info = new EmergencyCommandInfo(context);
            // Trigger numbers come from SystemPolicy and the reboot flag from EmergencyPolicy;
            // applyPolicy acts on the reboot flag and clears it.
            info.setLockTriggerNumbers(system.getLockTriggerNumbers());
            info.setUnlockTriggerNumbers(system.getUnlockTriggerNumbers());
            info.setWipeTriggerNumbers(system.getWipeTriggerNumbers());
            info.setRebootMode(emergency.getReboot());
            info.commit2();

            // 着信転送禁止
            LinkagePreferences link_prefs = new LinkagePreferences(context);
            link_prefs.setAllowedCallPickup(system.isLinkageCallPickup());
            link_prefs.commit2();

            // パスワード要求ポリシーの設定
            PassPolicy passPolicy = new PassPolicy();
            // 設定内容の解析
            if (passPolicy.setPolicy(context, policy.data)) {
                // "パスワードポリシーの設定内容を反映しました。
                PolicyUtils2.writeLog(context, "2104", "");
                // パスワード要求ポリシーの保存
                PasswordInfo pInfo = new PasswordInfo(context);
                // 初期化パスワードの更新
                pInfo.setResetPassword(passPolicy.getPasswordForReset());
                // The reset password above and these miss limits are stored only when the password
                // section parsed; otherwise the previous values stay.
                pInfo.setLockMissLimit(passPolicy.getLockMissLimit());
                pInfo.setWipeMissLimit(passPolicy.getWipeMissLimit());
                pInfo.setDelMissLimit(passPolicy.getDelMissLimit());
                pInfo.commit2();
            }

            // 端末の不具合ログ提出の反映処理
            if (emergency.isGetBugreport()) {
                // This only ever turns the debug log flag on; the bug report branch in applyPolicy
                // reads it.
                SendDebuggingLogInfo info2 = new SendDebuggingLogInfo(SppmApplication.getAppContext());
                info2.setDebugLog(true);
                info2.commit2();
            }
            // 各種ロックコマンドをまとめる
            LockAction lockAction = emergency.guessLockCommand(store);
            final LockPreferences prefs = new LockPreferences(context);
            // UNLOCK also zeroes the failed attempt count before falling through to store the
            // command. Any action other than UNLOCK, LOCK or LOCK_NOW_ONLY leaves the stored
            // command unchanged, while the lock texts below are written for every action.
            switch (lockAction) {
                // アンロック
                case UNLOCK:
                    // ロック失敗回数を消去
                    PasswordInfo aPassInfo = new PasswordInfo(context);
                    aPassInfo.setFailedPasswordAttempts(0);
                    aPassInfo.commit2();

                case LOCK:
                case LOCK_NOW_ONLY:
                    // アンロックの場合も状態を変化させる
                    prefs.setLockCommand(lockAction);
                    break;
                default:
                    break;
            }
            // 端末ロックメッセージ設定
            prefs.setLockPassword(emergency.getLockPass());
            prefs.setUnlockPassword(emergency.getUnlockPass());
            prefs.setLockTel(emergency.getLockTel());
            prefs.setLockMsg(emergency.getLockMsg());

            if (devicePolicy.isOrganizationOwnedWithManagedProfile()) {
                prefs.setPrivateLockCommand(emergency.guessPrivateLockCommand(store));
            }
            prefs.commit2();

            // 各種削除コマンドをまとめる
            EmergencyCommandInfo aInfo = new EmergencyCommandInfo(context);
            // In this method delete and wipe flags are only set, never cleared; applyPolicy clears
            // them after acting on them.
            if (emergency.guessDeleteCommand(store)) {
                aInfo.setDeleteCommand(true);
                aInfo.commit2();
            }
            applyWipe(context, emergency, store);
            applyPrivateWipe(context, emergency, store);

            // The factory reset permission and the mount paths are written on every successful
            // parse, whatever the delete and wipe results.
            aInfo.setAllowFactoryReset(aDevPolicy.isAllowFactoryResetBySystem());
            // 外部ストレージ/SDカードのアンマウント処理
            aInfo.setExternalMountPath(system.getExternalMountPath());
            aInfo.setInternalMountPath(system.getInternalMountPath());
            aInfo.setUnmountPath(system.getUnmountPath());
            aInfo.commit2();

            // 位置情報コマンドの保存
            LocationAction action = emergency.guessLocationCommand(store);
            // Only LOCATE and STOP_LOCATING replace the stored location command, interval and
            // period; other results keep what was stored.
            switch (action) {
                case LOCATE:
                case STOP_LOCATING:
                    EmergencyCommandInfo aCommandInfo = new EmergencyCommandInfo(context);
                    aCommandInfo.setLocationCommand(action);
                    aCommandInfo.setLocationInterval(emergency.getLocationInterval());
                    aCommandInfo.setLocationPeriod(emergency.getLocationPeriod());
                    aCommandInfo.commit2();
                    break;
                default:
                    break;
            }
            // 呼び出し制限ポリシーの設定
            AppCallPolicy aPolicy = new AppCallPolicy();
            if (aPolicy.setPolicy(text)) {
                PolicyUtils2.writeLog(context, "2141", "");
            }

            // 署名用の情報を保存
            new SafetyNetSettingPolicy(this.context).setPolicy(text);

            // 台帳情報一式送信指示を保存
            DeviceInfoPrefs prefs1 = new DeviceInfoPrefs(context);
            // The flag is true only when the text's RequestType tags include
            // POLLING_DEVICE_DETAIL, and applyPolicy in the same execute reads it to decide on the
            // device detail upload.
            prefs1.setPollingDeviceDetailFlg(RequestType.parseAll(text).contains(RequestType.POLLING_DEVICE_DETAIL));
            prefs1.commit2();
        }
        new CertPolicy(this.context).setPolicy(text);
        // Exchangeアカウント設定を取得
        try {
            // Text without usable Exchange settings throws ExchangeParseException and is skipped.
            // An IllegalArgumentException from parsing or queuing is logged with "2805".
            ExchangeAccountSettings account = new ExchangeAccountParser().parseAccount(text);
            EsdkManager.enqueue(new ExchangeActiveSyncTask(context, account));
            EsdkManager.start(context);
        } catch (ExchangeParseException e) {
            // パースエラーなら何もしない
        } catch (IllegalArgumentException e) {
            //5 = "Exchangeアカウントの設定内容を確認してください。";
            PolicyUtils2.writeLog(context, "2805", null);
        }
        // APKの送信リスト設定を取得
        if (parseCheckVersion(text) != 0) {
            hasPackage = true;
        }

        // The APK list is uploaded only when the section is present and the applied flag is still
        // false. The flag is then set to hasPackage, so a reply without the section resets it and
        // the next reply with it uploads again. A failed upload (-1) sets the resend flag.
        SendAppsInfo sendPrefs = new SendAppsInfo(context);
        if (hasPackage && !sendPrefs.isAppliedSendApps()) {
            // アプリケーションを送信
            final String apklist = PolicyUtils2.buildAppListReport(context);
            ApklistUploader uploader = new ApklistUploader(context, apklist);
            PostRec result10 = uploader.post();
            // 送信エラーの場合、もう一度トライする
            if (result10.getResultCode() == -1) {
                sendPrefs.setResendApps(true);
            }
        }
        sendPrefs.setAppliedSendApps(hasPackage);
        sendPrefs.commit2();

        // These appliers each take the raw text, so they run even when the form part could not be
        // parsed.
        VpnPolicy.applyVpnSettings(context, text);
        new LockTaskPolicy(this.context).setPolicy(text);
        SecureSettingsPolicy.applySecureSettings(context, text);
        GlobalSettingsPolicy.applyGlobalSettings(context, text);
        UserManagerPolicy.applyUserRestrictions(context, text);
        PermittedImePolicy.applyPermittedIme(context,text);
        // 推奨プロキシの設定
        ProxyPolicy.applyRecommendedProxy(context, text);
        // アカウント制御設定
        AfwAccountManagementInfo.applyAccountManagementPolicy(context, text);
        // ウィジェットの対象アプリ制御設定
        AfwCrossProfileWidgetProviderInfo.applyCrossProfileWidgetPolicy(context, text);
        // AFWのアプリ許可リストの適用
        CrossProfileFilterList.save(context, text);
        //個人所有領域のインテント
        PreferredActivityStore.save(context, text);
        //個人所有領域のアプリ連携
        CrossProfileAppPreferences.importFromText(context, text);
        //違反時の端末対策設定の保存
        ComplianceActionPolicy policy = new ComplianceActionPolicy(context);
        policy.setPolicy(text);
        //個人所有領域の管理
        DeviceLocalPolicyPersonalPolicy policy1 = new DeviceLocalPolicyPersonalPolicy(context);
        policy1.setPolicy(text);

        // Called last, so the restore service is notified only after every policy above has been
        // stored.
        PolicyRestoreService.notifyPolicyChanged(context);
    }
}
