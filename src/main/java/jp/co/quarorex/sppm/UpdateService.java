/*
 * Restores the app's state after a package update, running as a foreground IntentService. Each run
 * migrates preferences and stops if no license key is stored. Otherwise it confirms device entry
 * and registers for push, then starts pending delivery and reapplies device policies. Next it
 * uploads the app list, imports a pending home policy file and copies policy values into
 * preference stores, then reapplies contacts and runs up to three policy checks. Only when the
 * package extra names this app does it also start EApiApplierService, release the lock, grant
 * runtime permissions and set the location update flag.
 */
package jp.co.quarorex.sppm;

import android.Manifest;
import android.app.Notification;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.legacy.content.WakefulBroadcastReceiver;

import app.util.PolicyUtils2;
import app.util.ProtectionStep;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.TimeUnit;

import jp.co.quarorex.android.sppm.mod.galaxy.EsdkManager;
import jp.co.quarorex.android.sppm.mod.galaxy.enforcement.GrantRuntimePermissions;
import jp.co.quarorex.android.sppm.mod.xperia.EApiApplierService;
import jp.co.quarorex.android.sppm.mod.xperia.MdmPolicies;
import jp.co.quarorex.sppm.app_control.PolicyRepository;
import jp.co.quarorex.sppm.app_control.RestrictAppPolicy;
import jp.co.quarorex.sppm.connect.ApklistUploader;
import jp.co.quarorex.sppm.connect.ConnectionType;
import jp.co.quarorex.sppm.connect.PolicyCheckJob;
import jp.co.quarorex.sppm.connect.PolicyCheckTrigger;
import jp.co.quarorex.sppm.c2dm.gate.GcmRegisterTrigger;
import jp.co.quarorex.sppm.contacts.ContactWriter;
import jp.co.quarorex.sppm.delivery.DeliveryService;
import jp.co.quarorex.sppm.delivery.DeliveryStore;
import jp.co.quarorex.sppm.device_control.DevPolicy;
import jp.co.quarorex.sppm.device_control.DevicePolicyController;
import jp.co.quarorex.sppm.device_control.EmergencyPolicy;
import jp.co.quarorex.sppm.device_control.PassPolicy;
import jp.co.quarorex.sppm.device_control.PermissionUtils;
import jp.co.quarorex.sppm.device_control.SystemPolicy;
import jp.co.quarorex.sppm.lock.LockStateManager;
import jp.co.quarorex.sppm.loader.SavedCredentialLoader;
import jp.co.quarorex.sppm.preferences.ConnectPreferences;
import jp.co.quarorex.sppm.preferences.DeviceInfoPrefs;
import jp.co.quarorex.sppm.preferences.DynamicLocationInfo;
import jp.co.quarorex.sppm.preferences.EmergencyCommandInfo;
import jp.co.quarorex.sppm.preferences.LinkagePreferences;
import jp.co.quarorex.sppm.preferences.LockPreferences;
import jp.co.quarorex.sppm.preferences.PasswordInfo;
import jp.co.quarorex.sppm.preferences.SendAppsInfo;
import jp.co.quarorex.sppm.preferences.store.PreferenceMigrator;
import jp.co.quarorex.sppm.receiver.LaunchDeviceReceiver;
import jp.co.quarorex.sppm_setup.BaseIntentService;
import jp.co.quarorex.sppm_setup.PostRecInfo;
import jp.co.quarorex.sppm_setup.SppmApplication;

public class UpdateService extends BaseIntentService {

    private final UpdateService service = this;

    public UpdateService() {
        super(UpdateService.class.getSimpleName());
    }

    private void startDeliveryIfNeeded(Context context) {
        DeliveryStore store = new DeliveryStore(context);
        // Nothing happens when the store has no first recipe. Otherwise foreground mode is started
        // when shouldRestartForeground is false, and then DeliveryService is launched.
        if (store.getFirstRecipe() == null) {
            return;
        }
        if (!PolicyUtils2.shouldRestartForeground(context)) {
            PolicyUtils2.startForegroundByMode(context);
        }
        Intent intent = new Intent(context, DeliveryService.class);
        context.startService(intent);
    }

    private void closeQuietly(Closeable closeable) {
        // Null is accepted so that callers can pass streams that were never opened, and an
        // IOException on close is ignored.
        if (closeable == null)
            return;
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    private void loadHomePolicyFile() {
        // The file sits in the app's files directory, and openFileInput below opens the same file
        // by name.
        File policyFile = new File(getFilesDir(), "homepolicy.dat");
        if (!policyFile.exists())
            return;
        BufferedReader reader = null;
        FileInputStream inStream = null;
        try {
            inStream = openFileInput(policyFile.getName());
            // The file is read as Shift_JIS and rejoined with a newline after every line, so a
            // file without a final newline still yields text ending in one.
            reader = new BufferedReader(new InputStreamReader(inStream, "Shift_JIS"));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }

            SystemPolicy systemPolicy = PolicyUtils2.getSystemPolicyOrDefault(service);
            RestrictAppPolicy policy = RestrictAppPolicy.from(sb.toString(), systemPolicy, service);
            PolicyRepository repository = new PolicyRepository(service);
            // The file is deleted only after a successful insert, so a parse or insert failure
            // leaves it for the next run. Exceptions are printed, and both streams are closed
            // either way.
            if (repository.insertPolicy(policy)) {
                policyFile.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(reader);
            closeQuietly(inStream);
        }

    }

    /**
     * Copies values from the device, system, emergency and password policies into five preference
     * stores, committing each store separately. Each policy falls back to a default. Below Android
     * 7.0 (API 24) it returns before reading any policy.
     */
    private void applyPolicies() {
        // イニシャライズ、ポリシーの設定
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
            return;

        // 各ポリシーを取得する
        DevPolicy devPolicy = PolicyUtils2.getDevPolicyOrDefault(service);
        SystemPolicy systemPolicy = PolicyUtils2.getSystemPolicyOrDefault(service);
        EmergencyPolicy emergencyPolicy = PolicyUtils2.getEmergencyPolicyOrDefault(service);
        PassPolicy passPolicy = PolicyUtils2.getPassPolicyOrDefault(service);
        // 接続設定の更新
        ConnectPreferences connectPrefs = new ConnectPreferences(service);
        connectPrefs.setPollingInterval(systemPolicy.getPollingInterval());
        connectPrefs.setPollingTimes(systemPolicy.getConnectTimes());
        connectPrefs.commit2();
        // 緊急ポリシー設定の更新
        EmergencyCommandInfo emergencyCommandInfo = new EmergencyCommandInfo(service);
        emergencyCommandInfo.setAllowFactoryReset(devPolicy.isAllowFactoryResetBySystem());
        emergencyCommandInfo.setExternalMountPath(systemPolicy.getExternalMountPath());
        emergencyCommandInfo.setInternalMountPath(systemPolicy.getInternalMountPath());
        emergencyCommandInfo.setUnmountPath(systemPolicy.getUnmountPath());
        emergencyCommandInfo.setLockTriggerNumbers(systemPolicy.getLockTriggerNumbers());
        emergencyCommandInfo.setUnlockTriggerNumbers(systemPolicy.getUnlockTriggerNumbers());
        emergencyCommandInfo.setWipeTriggerNumbers(systemPolicy.getWipeTriggerNumbers());
        emergencyCommandInfo.commit2();
        // ロック設定情報更新
        LockPreferences lockInfo = new LockPreferences(service);
        lockInfo.setLockPassword(emergencyPolicy.getLockPass());
        lockInfo.setUnlockPassword(emergencyPolicy.getUnlockPass());
        lockInfo.setLockTel(emergencyPolicy.getLockTel());
        lockInfo.setLockMsg(emergencyPolicy.getLockMsg());
        lockInfo.commit2();
        // パスワード入力ミス上限の更新
        PasswordInfo passwordInfo = new PasswordInfo(service);
        passwordInfo.setLockMissLimit(passPolicy.getLockMissLimit());
        passwordInfo.setWipeMissLimit(passPolicy.getWipeMissLimit());
        passwordInfo.setDelMissLimit(passPolicy.getDelMissLimit());
        passwordInfo.commit2();
        // 連携アプリ設定情報更新
        LinkagePreferences linkagePreferences = new LinkagePreferences(service);
        linkagePreferences.setAllowedCallPickup(systemPolicy.isLinkageCallPickup());
        linkagePreferences.commit2();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The notification is built and startForeground is called before any other work, as a
        // service started through startForegroundService must do promptly.
        final Notification notification = PolicyUtils2.buildNotification(service);

        DevicePolicyController devicePolicyController = new DevicePolicyController(service);
        // An affiliated managed profile uses a different foreground id and also starts the
        // application's background thread.
        if (devicePolicyController.isManagedProfileWithAffiliation()) {
            startForeground(ProtectionStep.ForegroundForWp.position(), notification);
            SppmApplication app = (SppmApplication) service.getApplicationContext();
            app.startBackgroundThread();
        } else {
            startForeground(ProtectionStep.Foreground.position(), notification);
        }

        try {
            (new PreferenceMigrator(service)).migrate();

            // With no license key the method returns inside try, so finally still releases the
            // wake lock.
            DeviceInfoPrefs prefs = new DeviceInfoPrefs(service);
            if (TextUtils.isEmpty(prefs.getLicenseKey()))
                return; // セットアップ前のため何もしない
            if (!prefs.isDeviceEntryStatus()) {
                SavedCredentialLoader logged = new SavedCredentialLoader(service);
                // A record id of 0 from the saved-credential loader counts as a confirmed entry.
                // It is stored so that this check is skipped on later runs.
                if (logged.loadInBackground().getRecId() == 0) {
                    prefs.setDeviceEntryStatus(true);
                    prefs.commit2();
                }
            }

            GcmRegisterTrigger.registerIfEligible(service);


            startDeliveryIfNeeded(service);

            BluetoothAdapter.getDefaultAdapter();
            LaunchDeviceReceiver.applyDevicePolicies(service);

            SendAppsInfo info = new SendAppsInfo(service);
            // The app list is sent only when sending has been applied. An upload status of -1 sets
            // the resend flag for a later attempt.
            if (info.isAppliedSendApps()) {
                String deviceUdid = PolicyUtils2.buildAppListReport(service);
                ApklistUploader uploader = new ApklistUploader(service, deviceUdid);
                if (uploader.post().getStatus() == -1) {
                    info.setResendApps(true);
                    info.commit2();
                }
            }


            // The home policy file is imported before applyPolicies and the policy checks, so an
            // imported policy is already stored when they run.
            loadHomePolicyFile();

            // ポリシー更新
            applyPolicies();

            // 連絡先の書き込み権限がある場合のみ反映する
            if (permissions.dispatcher.PermissionUtils.hasSelfPermissions(service, Manifest.permission.WRITE_CONTACTS)) {
                new ContactWriter(service).reapplyInserts();
            }

            // Up to three checks are made. Only an index of 1 causes a 60-second wait and another
            // try, so three such results take about three minutes, and the last wait is followed
            // by no further check.
            PolicyCheckTrigger trigger = new PolicyCheckTrigger(ConnectionType.SetUp);
            for (int i = 0; i < 3; i++) {
                PolicyCheckJob checkJob = new PolicyCheckJob(service, trigger);
                PostRecInfo postRecInfo = checkJob.loadInBackground();
                if (postRecInfo.getIndex() != 1)
                    break;

                try {
                    // 失敗した場合は60秒後に再実行
                    TimeUnit.SECONDS.sleep(60);
                } catch (InterruptedException ignored) {
                }
            }

            // UpdateReceiver puts this app's own package name here only for an update of this app.
            // For another package's update it passes that package instead, so these steps are
            // skipped.
            if (getPackageName().equals(intent.getStringExtra("package"))) {
                if (MdmPolicies.isSupported() && !devicePolicyController.isXperiaAdminBlocked()) {
                    EApiApplierService.startWithMode(service, true);
                }
                LockStateManager lockStateManager = new LockStateManager(service);
                lockStateManager.releaseLock();//ロックを解除する

                // バックグランドスレッド起動
                if(devicePolicyController.isCompanyOwnedManagedProfile()) {
                    SppmApplication sppmApplication = (SppmApplication) service.getApplicationContext();
                    sppmApplication.startBackgroundThread();
                }

                SppmApplication sppmApplication = (SppmApplication) service.getApplicationContext();
                // On Android 6.0 and later, a device or profile owner grants permissions directly.
                // Otherwise, when isEsdkBelowThreshold holds and the app is an enterprise admin, a
                // GrantRuntimePermissions job is queued and EsdkManager is started.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && devicePolicyController.isDeviceOrProfileOwner()) {
                    PermissionUtils.autoGrantPermissions(service);
                } else if (SppmApplication.isEsdkBelowThreshold() && sppmApplication.isEnterpriseAdmin()) {
                    GrantRuntimePermissions grantRuntimePermissions = new GrantRuntimePermissions(service);
                    EsdkManager.enqueue(grantRuntimePermissions);
                    EsdkManager.start(service);
                }

                DynamicLocationInfo locationInfo = new DynamicLocationInfo(service);
                locationInfo.setUpdateFlag(true);
                locationInfo.commit2();
            }
        } catch (Exception e) {
            // Any exception skips all remaining steps and is only printed.
            e.printStackTrace();
        } finally {
            WakefulBroadcastReceiver.completeWakefulIntent(intent);
        }

    }
}
