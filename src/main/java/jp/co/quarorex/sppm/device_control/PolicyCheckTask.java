/*
 * Periodic task, scheduled on the service's Timer, that brings the device back in line with the
 * configured device policy and turns off any setting that breaks it. Each run stops the service if
 * no license key is stored, reloads service.devPolicy and fetches the previous snapshot from
 * DevPolicyState. That snapshot decides whether violations are logged and whether some first-run
 * actions happen; when there is no snapshot, a default DevPolicy is used and initialize is set.
 * The checks then run in a fixed order: Wi-Fi, Bluetooth, external storage, media process,
 * tethering, device admin, location, polling, data saver, users, power saving, work profile and
 * outgoing calls. They share state through the DeviceControlService fields, and at the end the
 * snapshot is replaced by a copy of the current policy when the two differ.
 */
package jp.co.quarorex.sppm.device_control;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.util.List;
import java.util.TimerTask;

import jp.co.quarorex.android.sppm.mod.galaxy.AdminComponents;
import jp.co.quarorex.android.sppm.mod.galaxy.binder.EnterpriseSdkVersion;
import jp.co.quarorex.android.sppm.mod.galaxy.binder.GalaxyModFlags;
import jp.co.quarorex.android.sppm.mod.galaxy.license.GetSamsungLicenseService;
import jp.co.quarorex.android.sppm.mod.sharp.AdminHelper;
import jp.co.quarorex.android.sppm.mod.sharp.SHsdkManager;
import jp.co.quarorex.android.sppm.mod.sharp.command.UnmountVolumeCommand;
import jp.co.quarorex.android.sppm.mod.sharp.command.UsbTetheringCommand;
import jp.co.quarorex.android.sppm.mod.xperia.EApiApplierService;
import jp.co.quarorex.android.sppm.mod.xperia.MdmPolicies;
import jp.co.quarorex.android.sppm.mod.xperia.UsesPolicy;
import jp.co.quarorex.sppm.app_control.PackageHideController;
import jp.co.quarorex.sppm.call.CallRestrictionChecks;
import jp.co.quarorex.sppm.connect.PollingService;
import jp.co.quarorex.sppm.device_control.dataSaver.RestrictBackgroundReceiver;
import jp.co.quarorex.sppm.device_control.tether.TetherError;
import jp.co.quarorex.sppm.device_control.tether.TetherManager;
import jp.co.quarorex.sppm.device_control.password.PasswordPolicyUtils;
import jp.co.quarorex.sppm.dialog.AlertsDialog;
import jp.co.quarorex.sppm.lock.LockStateManager;
import jp.co.quarorex.sppm.lock.LockTrigger;
import jp.co.quarorex.sppm.mon.PolicyRestoreService;
import jp.co.quarorex.sppm.preferences.CompInfo;
import jp.co.quarorex.sppm.preferences.DeviceInfoPrefs;
import jp.co.quarorex.sppm.receiver.ScreenChangedReceiver;
import jp.co.quarorex.sppm.storage.VolumeManager;
import jp.co.quarorex.sppm_setup.ActivityLauncher;
import jp.co.quarorex.sppm_setup.AppLaunchGuard;
import jp.co.quarorex.sppm_setup.DevPolicyState;
import jp.co.quarorex.sppm_setup.RecreateWorkProfileActivity;
import jp.co.quarorex.sppm_setup.SppmApplication;
import app.util.Logger;
import app.util.PackageManagerWrapper;
import app.util.PolicyUtils2;

/**
 * Serviceから繰り返し起動されるタスク<br>
 * 設定された端末ポリシーに沿わない設定がされていた場合はこちらで無効化する<br>
 */
class PolicyCheckTask extends TimerTask {

    /**
     * Owning service. The checks read and write its fields (devPolicy, passwordHelper,
     * bluetoothAdapter, preferences, externalSdControl, enabled), so this task and the service
     * share that state.
     */
    final DeviceControlService service;

    private void showLocationAlert() {

        // No alert is shown while the location settings screen, a location confirm screen or this
        // app's own AlertsDialog is in front, so repeated ticks do not stack alerts over the
        // screen the user needs.
        if (isLocationSettingsForeground())
            return;
        if (!ScreenChangedReceiver.isScreenOn()) return;

        // ForcedLocationCheck reports which providers the policy forces on. Both flags are passed
        // to AlertsDialog as extras.
        ForcedLocationCheck policy = new ForcedLocationCheck(service.self);
        boolean force_nw = policy.shouldForceNetwork();
        boolean force_gps = policy.shouldForceGps();

        Intent intent = new Intent(service.self, AlertsDialog.class);
        intent.setAction("jp.co.quarorex.sppm.dialog.action.LOCATION");
        // NEW_TASK is needed to start an activity from a service context. CLEAR_TOP brings back an
        // alert that already exists instead of stacking another one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("jp.co.quarorex.sppm.dialog.extra.NW", force_nw);
        intent.putExtra("jp.co.quarorex.sppm.dialog.extra.GPS", force_gps);

        // The alert is launched only when at least one provider is forced. When neither is forced,
        // the intent that was built is dropped.
        if (force_nw || force_gps) {
            new AppLaunchGuard(service.self.getApplicationContext()).handleIntentIfAllowed(intent);
        }

    }

    PolicyCheckTask(DeviceControlService service) {
        this.service = service;
    }

    /**
     * This runs on every tick. If multiple users are allowed, the user-switch receiver is
     * unregistered; if they are denied, it is registered. Register and unregister are therefore
     * called again and again while the policy stays the same.
     */
    private void applyUserRestrictions(Context context) {
        if (service.devPolicy.isAllowMultiUser()) {
            service.userSwitchReceiver.unregister(context);
        }
        else {
            service.userSwitchReceiver.register(context);
        }
    }

    private void checkBluetooth(DevPolicy policy, boolean initialize) {


        // A profile owner never has Bluetooth changed by this check.
        if(service.passwordHelper.isProfileOwner()){
            return;
        }
        // The check also returns for an app that is not device owner when the Xperia admin is not
        // blocked and MdmPolicies allows the Bluetooth policy. Only a device owner, a blocked
        // Xperia admin or a disallowed Bluetooth MDM policy goes on past this line.
        if (! service.passwordHelper.isDeviceOwner() && ! service.passwordHelper.isXperiaAdminBlocked() && MdmPolicies.isPolicyAllowed(UsesPolicy.USES_POLICY_BLUETOOTH_PERMISSIONS)) {
            return;
        }
        if (service.bluetoothAdapter == null) return;

        // Only STATE_ON counts, so an adapter that is still turning on is left alone until a later
        // tick sees it fully on.
        boolean enableFlag = service.bluetoothAdapter.getState() ==
                BluetoothAdapter.STATE_ON;
        boolean disabled = false;

        // Bluetoothの無効化チェック
        if (!service.devPolicy.isAllowBluetooth() || !service.devPolicy.isBluetoothProfilesAll()) {
            if (enableFlag) {
                try {
                    // If disable throws a SecurityException, disabled stays false, and the failure
                    // log entry below is written.
                    disabled = service.bluetoothAdapter.disable();
                } catch (SecurityException e) {
                    e.printStackTrace();
                }

                // Logging needs a snapshot that already forbade Bluetooth. On the first tick after
                // a new ban, the snapshot still allows it, so the adapter is turned off with no
                // log entry. On a later tick that finds it on again, 3101 is logged, then 3102 if
                // disable returned true or 3103 if it did not.
                if (!initialize && !(policy.isAllowBluetooth() && policy.isBluetoothProfilesAll())) {
                    PolicyUtils2.writeLog(
                            service.self,
                            "3101",
                            "bluetooth");
                    if (disabled) {
                        PolicyUtils2.writeLog(
                                service.self,
                                "3102",
                                "bluetooth");
                    } else {
                        PolicyUtils2.writeLog(
                                service.self,
                                "3103",
                                "bluetooth");
                    }
                }
            }
        }
    }

    /**
     * This does nothing while the admin-enable screen or the lock screen is in front, so a tick
     * never launches the admin request over itself or over the lock screen.
     */
    private void enforceDeviceAdmin() {
        if (!isDeviceAdminForeground() &&
                !PasswordPolicyUtils.isLockScreenForeground(service.self)) {
            SystemPolicy sysPolicy = PolicyUtils2.getSystemPolicy(service.self);
            // Without full device support, the user is sent to DeviceAdminEnable. With full
            // support, the vendor-specific admin state decides the next step.
            if (!service.passwordHelper.isDeviceFullySupported()) {
                // The prompt is skipped when the system policy allows uninstalling or all-reset.
                // For example, canUninstall false and isAllReset false give needAlert true.
                boolean needAlert =
                        !(sysPolicy.canUninstall() || sysPolicy.isAllReset());
                if (needAlert) {
                        Intent intent = new Intent(service.self, DeviceAdminEnable.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // CLEAR_TASK together with NEW_TASK starts the enable screen in a fresh
                        // task each time.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

                        // An admin that is already active gets an explanation that adds one line
                        // for each policy its current grant lacks: encryption, camera, trust agent
                        // and password expiry.
                        if (service.passwordHelper.isAdminActive()) {

                            // Device Administratorの有効化説明文をメッセージに設定する
                            StringBuilder msgBuilder = new StringBuilder(service.getString(2131755309));

                            // 暗号化
                            if (!service.passwordHelper.hasStorageEncryptionPolicy()) {
                                msgBuilder.append("\n").append(service.getString(2131755379));
                            }

                            // Camera
                            if (!service.passwordHelper.hasCameraPolicy()) {
                                msgBuilder.append("\n").append(service.getString(2131755376));
                            }

                            // 画面パスワードキーパッド
                            if (!service.passwordHelper.hasTrustAgentPolicy()) {
                                msgBuilder.append("\n").append(service.getString(2131755377));
                            }

                            // パスワード変更
                            if (!service.passwordHelper.hasExpirePasswordPolicy()) {
                                msgBuilder.append("\n").append(service.getString(2131755378));
                            }

                            // 説明文追加
                            intent.putExtra("android.app.extra.ADD_EXPLANATION", msgBuilder.toString());
                        }

                        // DeviceAdmin有効化Activityの起動
                        AppLaunchGuard launcher = new AppLaunchGuard(
                                service.self.getApplicationContext());
                        launcher.handleIntentIfAllowed(intent);
                        // Returning here skips checkGalaxyLicense for this tick.
                        return;

                }
            } else {
                // On fully supported devices these branches are tried in order, and only the first
                // one that applies runs.
                if (service.passwordHelper.isXperiaAdminBlocked()) {
                    // enabled is cleared so that, once the block is gone and MdmPolicies is
                    // supported, the next branch starts EApiApplierService again.
                    service.enabled = false;
                    Intent intent = new Intent(service.self, DeviceAdminEnable.class);
                    intent.putExtra("android.app.extra.DEVICE_ADMIN", MdmPolicies.RECEIVER_COMPONENT);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    AppLaunchGuard launcher = new AppLaunchGuard(service.self);
                    launcher.handleIntentIfAllowed(intent);
                } else if (MdmPolicies.isSupported() && ! service.enabled) {
                    // The flag is set before the start, so later ticks skip this branch while it
                    // stays true.
                    service.enabled = true;
                    EApiApplierService.start(service.self);
                } else if (service.passwordHelper.isSharpRestricted()) {
                    Intent intent = new Intent(service.self, DeviceAdminEnable.class);
                    intent.putExtra("android.app.extra.DEVICE_ADMIN", AdminHelper.ADMIN_COMPONENT);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    AppLaunchGuard launcher = new AppLaunchGuard(service.self);
                    launcher.handleIntentIfAllowed(intent);
                } else {
                    // When no vendor admin is pending, PolicyRestoreService is enabled.
                    PolicyRestoreService.enable();
                }
            }
            // Every path reaches this call except the early return after the admin prompt.
            checkGalaxyLicense(sysPolicy);
        }
    }

    private void checkGalaxyLicense(SystemPolicy sysPolicy) {
        // An app that already holds the enterprise admin permission only queues AdminComponents
        // tasks, and does so only when the Galaxy module package is installed.
        SppmApplication app = (SppmApplication)service.self.getApplicationContext();
        if (app.hasEnterpriseAdminPermission()) {
            if (PolicyUtils2.isPackageInstalled(app, "jp.co.quarorex.android.sppm.mod.galaxy")) {
                AdminComponents.enqueueTasks(app);
            }
            return;
        }
        // With SDK version 4 or newer, the license service starts when no launcher package is set.
        // Older SDKs instead ask for the Galaxy admin when passwordHelper reports it as
        // restricted.
        if (! SppmApplication.getEnterpriseSdkVersion().isOlderThan(EnterpriseSdkVersion.VERSION_4)) {
            if (! app.hasEnterpriseAdminPermission() && app.getLauncherPackage() == null) {
                GetSamsungLicenseService.startIfNeeded(service.self);
            }
        }
        else if (service.passwordHelper.isGalaxyRestricted()) {
            // Activate Galaxy Admin Service
            Intent galaxyAdminService = new Intent(service.self, DeviceAdminEnable.class);
            galaxyAdminService.putExtra("android.app.extra.DEVICE_ADMIN",
                    AdminComponents.ADMIN_RECEIVER);
            galaxyAdminService.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            final AppLaunchGuard launcher = new AppLaunchGuard(service.self);
            // The foreground service is started first when it is not running; the enable screen is
            // launched on every call that reaches here.
            if (! PolicyUtils2.shouldRestartForeground(service.self)) {
                PolicyUtils2.startForegroundByMode(service.self);
            }
            launcher.handleIntentIfAllowed(galaxyAdminService);
        }
    }


    private void checkExternalStorage(DevPolicy policy, boolean initialize) {

        SppmApplication app = (SppmApplication) service.self.getApplicationContext();

        // The check is skipped when the Galaxy mod controls the SD card state for an enterprise
        // admin. The next condition also skips it when an Xperia MDM with all policies covers
        // external storage mounting.
        if (GalaxyModFlags.setSdCardState.isActive() && app.isEnterpriseAdmin()) return;
        if (MdmPolicies.isSupported() && MdmPolicies
                .canUseAllPolicies(service.passwordHelper) && MdmPolicies
                .isPolicyAllowed(UsesPolicy.USES_POLICY_DISABLE_MOUNTING_EXTERNAL_STORAGE)) {
            return;
        }
        
        // With an active Sharp admin, storage is disabled through an SHsdkManager command instead
        // of the lock flow below.
        if (AdminHelper.isAdminActive(service.self)) {

            if (!service.devPolicy.isAllowExStorage()) {
                SHsdkManager
                        .submitCommand(new UnmountVolumeCommand(service.self));
                SHsdkManager.start(service.self);

                // In both branches, externalSdControl is registered while storage is banned and
                // unregistered while it is allowed.
                service.externalSdControl.register(service.self);
            } else {
                service.externalSdControl.unregister(service.self);
            }
        } else
        {

            // Model 202K gets no generic storage handling.
            if( Build.MODEL.equals("202K") ) return;

            VolumeManager vm = VolumeManager.getInstance();

            if (!service.devPolicy.isAllowExStorage()) {
                // This runs only on an initialize tick or when the snapshot still allowed storage,
                // that is, on the first tick of a new ban. A mounted volume locks the device with
                // EXTERNAL_STORAGE; otherwise transitionOnTrigger is called for that trigger.
                if (initialize || policy.isAllowExStorage()) {
                    // Kill用の設定変更を行う
                    // ZTE用対応
                    if (Build.MODEL.equals("ZTE T660")) {

                        String extSDState0 = vm
                                .getVolumeState("/storage/sdcard0");
                        String extSDState1 = vm
                                .getVolumeState("/storage/sdcard1");

                        // LockManager
                        LockStateManager lm = new LockStateManager(service.self);

                        // On ZTE T660 the lock needs both sdcard0 and sdcard1 to be mounted. If
                        // only one path is mounted, transitionOnTrigger is called instead.
                        if (extSDState0.equals("mounted")
                                && extSDState1.equals("mounted")) {
                            lm.lockWith(LockTrigger.EXTERNAL_STORAGE);
                        } else {
                            lm.transitionOnTrigger(LockTrigger.EXTERNAL_STORAGE);
                        }
                    } else {
                        // Other models check the mount path named by the system policy.
                        String extSDState = vm.getVolumeState(PolicyUtils2.getSystemPolicy(service.self).getExternalMountPath());

                        // LockManager
                        LockStateManager lm = new LockStateManager(service.self);

                        if (extSDState.equals("mounted")) {
                            lm.lockWith(LockTrigger.EXTERNAL_STORAGE);
                        } else {
                            lm.transitionOnTrigger(LockTrigger.EXTERNAL_STORAGE);
                        }
                    }
                }

                // These listed models also get an explicit unmount on every tick while storage is
                // banned.
                if (Build.MODEL.equals("Transformer TF101") ||
                        Build.MODEL.equals("ISW11F") ||
                        Build.MODEL.equals("T-01D") ||
                        Build.MODEL.equals("SO-02D") ||
                        Build.MODEL.equals("JT-B1") ||
                        Build.MODEL.equals("N-01D")
                        ) {
                    DeviceControlService.unmountExternalSd(service.self);
                }

                // From here, the register and lock check repeat on every banned tick, so on the
                // first tick of a ban the lock check runs twice.
                service.externalSdControl.register(service.self);

                // ZTE用対応
                if (Build.MODEL.equals("ZTE T660")) {
                    String extSDState0 = vm.getVolumeState("/storage/sdcard0");
                    String extSDState1 = vm.getVolumeState("/storage/sdcard1");

                    // LockManager
                    LockStateManager lm = new LockStateManager(service.self);
                    if (extSDState0.equals("mounted") && extSDState1.equals("mounted")) {
                        lm.lockWith(LockTrigger.EXTERNAL_STORAGE);
                    } else {
                        lm.transitionOnTrigger(LockTrigger.EXTERNAL_STORAGE);
                    }
                }else{
                        String extSDState = vm.getVolumeState(
                    PolicyUtils2.getSystemPolicy(service.self).getExternalMountPath());

                    // LockManager
                    LockStateManager lm = new LockStateManager(service.self);

                    if (extSDState.equals("mounted")) {
                        lm.lockWith(LockTrigger.EXTERNAL_STORAGE);
                    } else {
                    lm.transitionOnTrigger(LockTrigger.EXTERNAL_STORAGE);
                     }
                 }
                } else {
                    // 有効の場合
                    service.externalSdControl.unregister(service.self);
                }
        }
    }

    /**
     * The next polling time is in milliseconds. A value of zero or less means nothing is
     * saved and no polling happens.
     */
    private void schedulePolling() {
        // ポーリングする時間設定を行う
        long datakey = service.preferences.getNextPollingTs();
        if (datakey > 0) {
            // datakeyが既に保存済みの場合、ポーリングが必要か判定する
            long nowTime = System.currentTimeMillis();
            // Polling starts when the saved time is more than five minutes (300,000 ms) in the
            // past. For example, saved = now − 400,000 ms gives needPolling true.
            boolean needPolling = false;

            // ポーリング時刻から、ポーリングを行う時間の設定
            if (nowTime > datakey + 1000 * 60 * 5) {
                // ５分経ってもポーリングが完了して無い場合
                needPolling = true;
            }
            // A saved time more than one day (86,400,000 ms) ahead, for example after the clock
            // was set back, is reset to now and committed, and then polling starts at once.
            if (datakey > nowTime + 86400000) {
                // ポーリング時刻が1日後の未来にある場合は、現在時刻をdatakeyに設定して、再度ポーリングを行う
                needPolling = true;
                // After the reset, later ticks start polling again only once another five minutes
                // have passed with the timestamp unchanged.
                service.preferences.setNextPollingTs(nowTime);
                service.preferences.commit2();
            }

            if (needPolling) {
                // startObserved is called on every tick for which either condition holds.
                PollingService.startObserved(service.self);
            }
        }
    }

    private void checkBackgroundPowerSaving() {

        // This needs API 24 or newer and a device or profile owner; otherwise the hide modes are
        // left as they are.
        if (Build.VERSION.SDK_INT < 24) return;
        if (! service.passwordHelper.isDeviceOrProfileOwner()) return;

        PackageHideController hideController = new PackageHideController(service.self);
        // Each mode is turned on exactly when the matching power-saving permission is denied.
        hideController.setEpsMode(!service.devPolicy.isAllowPowerSavingPermission());
        hideController.setEmergencyMode(!service.devPolicy.isAllowEmergencyPowerSavingPermission());
    }

    private void checkTether(DevPolicy policy, boolean initialize) {

        // With an active Sharp admin, a banned USB tether is stopped by an SHsdkManager command,
        // and the Wi-Fi and USB checks below are skipped.
        if(AdminHelper.isAdminActive(service.self)){
            if (! service.devPolicy.isAllowUsbTether()) {
                SHsdkManager
                        .submitCommand(new UsbTetheringCommand(service.self));
                SHsdkManager.start(service.self);
            }
            return ;
        }

        // WifiApのOn/Offを監査
        try {
            // Each check has its own try block, so an exception in the Wi-Fi tether check still
            // lets the USB check run.
            checkWifiTether(policy, initialize);
        } catch (Exception e) {
            Logger.warnWithError("Error check wifi ap tether.", e);
        }
        // Tetheringをすべてキル
        try {
                checkUsbTether(policy, initialize);
        } catch (Exception e) {
            Logger.warnWithError("Error check usb tether.", e);
        }
    }

    private void killMediaProcess(DevPolicy policy, boolean initialize) {

        if(AdminHelper.isAdminActive(service.self)){
            // Sharp端末ではここでは何も実行しない
            return;
        }
        if (!service.devPolicy.isAllowUsb()) {
            // && binds tighter than ||, so mass storage is turned off on an initialize tick, or
            // when the snapshot allowed storage and storage is currently shared over USB.
            if (initialize || policy.isAllowExStorage()
                    && "shared".equals(Environment.getExternalStorageState())) {
                VolumeManager v = VolumeManager.getInstance();
                v.setUsbMassStorageEnabled(false);
            }

            PackageManagerWrapper pm = new PackageManagerWrapper(service.getPackageManager());

            // MTP機の場合、メディア外部プロセス名を変更する
            String middlewareAppName = "com.android.MtpApplication";
            String model = Build.MODEL;
            // These models use the media provider package instead of the MTP application as the
            // process to kill.
            if (model.equals("MZ604") || model.equals("URBANO PROGRESSO")
                    || model.equals("L-05D") || model.equals("SH-09D")
                    || model.equals("SO-04D") || model.equals("SO-05D")
                    || model.equals("JT-H580VT")) {
                middlewareAppName = "com.android.providers.media";
            }

            PackageInfo pi = pm.getPackageInfo(middlewareAppName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);

            // The kill is skipped when no package info is returned for the chosen name.
            if (pi != null) {
                // プロセスを終了する
                ActivityManager activityManager = (ActivityManager) service
                        .getSystemService(Context.ACTIVITY_SERVICE);
                activityManager.killBackgroundProcesses(pi.packageName);
            }
        }
    }

    private void checkUsbTether(DevPolicy policy, boolean initialize) {

        // USB TEthering全てKill
        TetherManager tm = new TetherManager(service.self);
        // This acts only while USB is tethered and the current policy bans it. Success means
        // untetherUsb returned NO_ERROR.
        if (tm.isUsbTethered() && !service.devPolicy.isAllowUsbTether()) {
            boolean disableTether = tm.untetherUsb() == TetherError.NO_ERROR;
            // Logging follows the Bluetooth check: nothing is logged on initialize or when the
            // snapshot allowed USB tethering; otherwise 3101 is logged, then 3102 or 3103.
            if (!initialize
                    && !policy.isAllowUsbTether()) {
                PolicyUtils2.writeLog(
                        service.self,
                        "3101",
                        "USB Tether");
                if (disableTether) {
                    PolicyUtils2.writeLog(
                            service.self,
                            "3102",
                            "USB Tether");
                } else {
                    PolicyUtils2.writeLog(
                            service.self,
                            "3103",
                            "USB Tether");
                }
            }
        }
    }

    private void checkWifi(DevPolicy policy, boolean initialize) {
        // A profile owner never has Wi-Fi changed by this check.
        if(service.passwordHelper.isProfileOwner()){
            return;
        }
        WifiManager wm = (WifiManager) service.getSystemService(Context.WIFI_SERVICE);
        if (!service.devPolicy.isAllowWifi()) {
            if (wm.isWifiEnabled()) {
                boolean disableWifi = false;
                try {
                    // Any exception from setWifiEnabled is swallowed and leaves disableWifi false,
                    // so the 3103 entry is written when logging applies.
                    disableWifi = wm.setWifiEnabled(false);
                } catch (Exception e) {
                }
                if (!initialize && !policy.isAllowWifi()) {
                    PolicyUtils2.writeLog(service.self, "3101", "wifi");
                    if (disableWifi) {
                        PolicyUtils2.writeLog(service.self, "3102",
                                "wifi");
                    } else {
                        PolicyUtils2.writeLog(service.self, "3103",
                                "wifi");
                    }
                }
            }
        }
    }

    private void checkWifiTether(DevPolicy policy, boolean initialize) {

        // WiFiAP接続のみKill
        TetherManager tm = new TetherManager(service.self);
        if (tm.isWifiApOn() && !service.devPolicy.isAllowTether()) {
            // Passing a null config with false turns the access point off, and the boolean result
            // decides between 3102 and 3103.
            boolean disableWifiAp = tm.setWifiApConfig(null, false);

            if (!initialize && !policy.isAllowTether()) {
                PolicyUtils2.writeLog(
                        service.self,
                        "3101",
                        "Wi-Fi Tether");

                if (disableWifiAp) {
                    PolicyUtils2.writeLog(
                            service.self,
                            "3102",
                            "Wi-Fi Tether");
                } else {
                    PolicyUtils2.writeLog(
                            service.self,
                            "3103",
                            "Wi-Fi Tether");
                }
            }
        }
    }

    private String getResolvedActivityName(final Context context,
            final String action) {
        String resolvedActivityName = "";
        final Intent intent = new Intent(action);

        PackageManagerWrapper manager = new PackageManagerWrapper(context);

        for (final ResolveInfo resolvedActivity : manager
                .queryIntentActivities(intent, 0)) {
            // Each matching activity overwrites the name, so the last one returned wins. With no
            // match, the initial value is returned.
            resolvedActivityName = resolvedActivity.activityInfo.name;
        }
        return resolvedActivityName;
    }

    // 位置情報設定アプリ
    private String getLocationSettingsActivity(final Context context) {
        final String resolvedActivityName = getResolvedActivityName(context,
                "android.settings.LOCATION_SOURCE_SETTINGS");
        return resolvedActivityName;
    }

    // デバイス管理者画面起動状態の確認
    private boolean isDeviceAdminForeground() {
        //前面に"Device administrators"が表示されているかを確認
        ActivityManager am = (ActivityManager) service.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the top task is fetched. A null or empty list counts as not in front.
        List<RunningTaskInfo> taskInfoList =  am.getRunningTasks(1);
        RunningTaskInfo taskInfo;
        if (taskInfoList != null && ! taskInfoList.isEmpty()) {
            taskInfo = taskInfoList.get(0);
        } else {
            return false;
        }
        ComponentName componentInfo = taskInfo.topActivity;
        // Returns true when the top activity is this app's DeviceAdminEnable or the system
        // DeviceAdminAdd screen.
        return componentInfo.getClassName().equals(DeviceAdminEnable.class.getName())
                || componentInfo.getClassName().equals("com.android.settings.DeviceAdminAdd");

    }

    // 位置設定画面起動状態の確認
    private boolean isLocationSettingsForeground() {

        // The current location settings activity is resolved on every call. It is compared with
        // the top activity, along with this app's AlertsDialog and two fixed class names.
        final String resolvedActivityName = getLocationSettingsActivity(service.self);

        //前面に"Location"が表示されているかを確認
        ActivityManager am = (ActivityManager) service.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningTaskInfo> taskInfoList =  am.getRunningTasks(1);
        RunningTaskInfo taskInfo;
        if (taskInfoList != null && ! taskInfoList.isEmpty()) {
            taskInfo = taskInfoList.get(0);
        } else {
            return false;
        }
        ComponentName componentInfo = taskInfo.topActivity;
        return componentInfo.getClassName().equals(resolvedActivityName)
                || componentInfo.getClassName().equals(
                AlertsDialog.class.getName())
                || componentInfo.getClassName().equals(
                "com.google.android.location.ConfirmAlertActivity")
                || componentInfo.getClassName().equals(
                "com.android.settings.KlausLocationSettingsActivity");

    }

    @Override
    public void run() {

        // Without a license key, the service stops itself and no check runs.
        if (TextUtils.isEmpty(new DeviceInfoPrefs(service.self).getLicenseKey())) {
            // サービス停止
            service.stopSelf();
            return;
        }
        boolean initialize = false;
        // service.devPolicy is reloaded on every tick and is the policy the checks enforce. The
        // snapshot below only affects logging and first-run actions.
        service.devPolicy = PolicyUtils2.getDevPolicy(service.self);
        service.setupConfig = DevPolicyState.getInstance();

        // 端末制御対象
        DevPolicy policy = null;
        // A null from DevPolicyState also leads to the initialize path.
        if ( service.setupConfig != null) {
            policy = service.setupConfig.getDevPolicy();
        }

        // 保存済みのポリシーが無い場合はInitialize処理実行
        if (policy == null) {
            policy = new DevPolicy();
            // A default DevPolicy is used as the previous policy, and initialize suppresses
            // violation logs for this tick.
            initialize = true;
        }

        // WiFiの制御
        checkWifi(policy, initialize);

        // Bluetoothの無効化チェック
        checkBluetooth(policy, initialize);

        // 外部SDカードの無効化チェック
        checkExternalStorage(policy, initialize);

        // メディアプロセスを強制的に終了するか
        killMediaProcess(policy, initialize);

        // Tetheringをすべてキル
        checkTether(policy, initialize);

        // The device admin prompt is skipped on an initialize tick.
        if (!initialize) {
            // デバイス管理者の許可画面を開く処理
            enforceDeviceAdmin();
        }

        // check for location
        try {
            // The call is wrapped so that a failure in the location check is logged and the
            // remaining steps still run.
            showLocationAlert();
        } catch (Exception e) {
            Logger.warnStackTrace(e);
        }

        schedulePolling();
        // The data saver warning needs API 24 (N) or newer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            new RestrictBackgroundReceiver(service.self).showDataSaverWarning(service.self);
        }

        applyUserRestrictions(service.self);

        // 省電力設定の制限の反映
        checkBackgroundPowerSaving();

        // プロビジョニング後のユーザーリムーブ監視チェックと解除確認
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CompInfo compInfo = new CompInfo(service.self);
            SystemPolicy sysPolicy = PolicyUtils2.getSystemPolicy(service.self);
            boolean userRemoved = compInfo.isUserRemoved(service.self);
            // On API 26 or newer, every tick launches RecreateWorkProfileActivity for as long as
            // the comp info reports the user as removed and the system policy asks for recreation.
            if(userRemoved && sysPolicy.isWpRecreate()) {
                // ユーザーリムーブを検知したらプロファイル構成処理を起動
                Intent profileIntent = new Intent(service.self, RecreateWorkProfileActivity.class);
                new ActivityLauncher(service.self).startActivity(profileIntent);
            }
        }

        CallRestrictionChecks.showRestrictOutgoingAlert(service.self);

        // Preferencesに反映させる
        if (service.setupConfig != null && ! service.devPolicy.equals(service.setupConfig.getDevPolicy())) {
            // The snapshot takes a clone of this tick's policy only when the two differ, so the
            // next tick compares against it and runs with initialize false.
            service.setupConfig.setDevPolicy(service.devPolicy.clone());
        }

    }
}
