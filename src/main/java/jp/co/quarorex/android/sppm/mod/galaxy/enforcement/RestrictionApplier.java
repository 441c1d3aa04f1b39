/*
 * Brings device settings, app enable states, uninstall settings, hardware keys and storage
 * encryption in line with a device policy and an encryption policy read when the object is built.
 * applyPolicies() first creates one service object per feature group whose isAvailable() check
 * passes, keeps them in fields, and then calls applyAll(), a fixed sequence of steps that read
 * those fields. Most steps share one shape: return unless the step's feature flags are all active,
 * read the wanted value from the policy, read a current value from a service, and write only when
 * the two differ. Each step catches its own exceptions and logs them with code "3109" and a label,
 * so a failing step does not stop the ones after it.
 */
package jp.co.quarorex.android.sppm.mod.galaxy.enforcement;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.RemoteException;
import android.text.TextUtils;

import app.util.Logger;
import app.util.PackageManagerWrapper;
import app.util.PolicyUtils;
import app.util.PolicyUtils2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import jp.co.quarorex.android.sppm.mod.galaxy.AdminComponents;
import jp.co.quarorex.android.sppm.mod.galaxy.binder.KioskModeBinder;
import jp.co.quarorex.android.sppm.mod.galaxy.binder.DeviceFeatureKeys;
import jp.co.quarorex.android.sppm.mod.galaxy.binder.EncryptionCheck;
import jp.co.quarorex.android.sppm.mod.galaxy.binder.IMultiUserManager;
import jp.co.quarorex.android.sppm.mod.galaxy.binder.GalaxyModFlags;
import jp.co.quarorex.android.sppm.mod.galaxy.binder.ISecurityBinder;
import jp.co.quarorex.android.sppm.mod.galaxy.binder.DevicePolicyApi;
import jp.co.quarorex.android.sppm.mod.galaxy.binder.DeviceRestrictionBinder;
import jp.co.quarorex.android.sppm.mod.galaxy.binder.UserFeatureKeys;
import jp.co.quarorex.android.sppm.mod.galaxy.binder.AppRestrictionKeys;
import jp.co.quarorex.android.sppm.mod.galaxy.result.BooleanResult;
import jp.co.quarorex.android.sppm.mod.galaxy.result.ExceptionResult;
import jp.co.quarorex.android.sppm.mod.galaxy.result.StringArrayResult;
import jp.co.quarorex.sppm.app_control.RestrictAppPolicy;
import jp.co.quarorex.sppm.app_control.PolicyRepository;
import jp.co.quarorex.sppm.app_control.PolicyType;
import jp.co.quarorex.sppm.app_control.AppControlHelper;
import jp.co.quarorex.sppm.app_control.RestrictAppsBroadcastHelper;
import jp.co.quarorex.sppm.device_control.DevEncryptionPolicy;
import jp.co.quarorex.sppm.device_control.DevPolicy;
import jp.co.quarorex.sppm.device_control.DevicePolicyController;
import jp.co.quarorex.sppm.device_control.HardwareKey;
import jp.co.quarorex.sppm.linkage.LinkagePackages;
import jp.co.quarorex.sppm.lock.LockStateManager;
import jp.co.quarorex.sppm.preferences.SppmUpdatePolicy;
import jp.co.quarorex.sppm_setup.SppmApplication;

public class RestrictionApplier extends PolicyTask {
    /**
     * Read once in the constructor; policy changes made after construction are not seen by later
     * runs of this instance.
     */
    private final DevPolicy devPolicy;
    private final DevEncryptionPolicy encryptionPolicy;
    /**
     * Application context; applyStorageEncryption casts it to SppmApplication.
     */
    private final Context context;
    /**
     * The five service fields are filled by applyPolicies() only when their group is available;
     * otherwise they keep their earlier value, which is null on a first run.
     */
    private DeviceRestrictionBinder settingsService;
    private DevicePolicyApi appService;
    private KioskModeBinder deviceService;
    private ISecurityBinder encryptionService;
    private IMultiUserManager userService;

    /**
     * Both policies are loaded here from the given context, while PolicyTask.attach() and
     * setController() must still be called separately before run().
     */
    public RestrictionApplier(Context context) {
        devPolicy = PolicyUtils2.getDevPolicy(context);
        encryptionPolicy = PolicyUtils2.getDevEncryptionPolicyOrDefault(context);
        this.context = context.getApplicationContext();
    }

    /**
     * Fixed-size lists from Arrays.asList; applyAppStates removes both lists' names from the
     * packages it would disable, and the vendor list is also subtracted from the admin list.
     */
    static List exemptPackages = Arrays.asList(new String[]{
            "com.google.android.gms",
            "com.android.settings"
    });
    static List vendorExemptPackages = Arrays.asList(new String[]{
            "com.sec.android.emergencylauncher",
            "com.sec.android.fotaclient",
            "com.wssyncmldm"
    });

    private void applyTethering() {
        if (!allSupported(
                GalaxyModFlags.isWifiTetheringEnabled,
                GalaxyModFlags.setWifiTethering)) {
            return;
        }
        try {
            // Wanted value from the policy; it is compared with the value returned by
            // isSafeModeEnabled(). For example, allow true and a returned false differ, so
            // setLockScreenDisabled(true) is called; equal values leave the setting as it is.
            boolean allow = devPolicy.isAllowTether();
            BooleanResult result = settingsService.isSafeModeEnabled();
            // throwIfError turns a failed service result into an exception, which skips the write
            // and reaches the catch below.
            result.throwIfError();
            if (allow != result.getValue()) {
                settingsService.setLockScreenDisabled(allow).throwIfError();
            }
        } catch (Exception e) {
            Logger.warnStackTrace(e);
            // Log code "3109" with this step's label; the steps after this one in applyAll still
            // run.
            PolicyUtils2.writeLog(context, "3109", "Tethering");
        }
    }

    private void applyUsbTethering() {
        if (!allSupported(
                GalaxyModFlags.isUsbTetheringEnabled,
                GalaxyModFlags.setUsbTethering)) {
            return;
        }
        try {
            boolean allow = devPolicy.isAllowUsbTether();
            BooleanResult result = settingsService.isSdCardEnabled();
            result.throwIfError();
            if (allow != result.getValue()) {
                settingsService.setDeveloperOptionsDisabled(allow).throwIfError();
            }
        } catch (Exception e) {
            Logger.warnStackTrace(e);
            PolicyUtils2.writeLog(context, "3109", "UsbTethering");
        }
    }

    private void applyMicrophone() {
        if (!allSupported(GalaxyModFlags.isMicrophoneEnabled,
                GalaxyModFlags.setMicrophoneState)) {
            return;
        }
        try {
            boolean allow = devPolicy.isAllowMicroPhone();
            // The value compared here is the result of setOtaUpdateDisabled(false), which is
            // called on every run before the comparison.
            BooleanResult result = settingsService.setOtaUpdateDisabled(false);
            result.throwIfError();
            if (allow != result.getValue()) {
                settingsService.setSettingsChangeDisabled(allow).throwIfError();
            }
        } catch (Exception e) {
            Logger.warnStackTrace(e);
            PolicyUtils2.writeLog(context, "3109", "MicrophoneState");
        }
    }

    private void applyCrashReport() {
        if (!allSupported(GalaxyModFlags.isGoogleCrashReportAllowed,
                GalaxyModFlags.allowGoogleCrashReport)) {
            return;
        }
        try {
            boolean allow = devPolicy.isAllowGoogleCrashReport();
            BooleanResult result = settingsService.isLocationEnabled();
            result.throwIfError();
            if (allow != result.getValue()) {
                settingsService.setUsbHostDisabled(allow).throwIfError();
            }
        } catch (Exception e) {
            Logger.warnStackTrace(e);
            PolicyUtils2.writeLog(context, "3109", "GoogleCrashReport");
        }
    }

    /**
     * Order matters for applyOtaUpgrade, whose helper reads appService, and for the last two
     * steps, which read the restriction policy; each step handles its own errors, so the order
     * does not decide which steps are reached.
     */
    private void applyAll() {
        applySdCard();
        applyScreenCapture();
        applyTethering();
        applyUsbTethering();
        applyUsbMediaPlayer();
        applyUsbHostStorage();
        applyUsbDebugging();
        applyWallpaperChange();
        applyMicrophone();
        applyHomeKey();
        applyMockLocation();
        applyFactoryReset();
        applyPowerOff();
        applyStatusBar();
        applyCrashReport();
        applyBackup();
        applyOtaUpgrade();
        applyGuestUser();
        applySafeMode();
        applyTaskManager();
        applyHardwareKeys();
        applyStorageEncryption();
        applyAppStates();
        applyUninstallPolicy();
    }

    private void applyHomeKey() {
        if (!allSupported(GalaxyModFlags.isHomeKeyEnabled,
                GalaxyModFlags.setHomeKeyState)) {
            return;
        }
        try {
            boolean allow = devPolicy.isAllowHomeKey();
            BooleanResult result = settingsService.isStatusBarEnabled();
            result.throwIfError();
            if (allow != result.getValue()) {
                settingsService.setHeadphoneDisabled(allow).throwIfError();
            }
        } catch (Exception e) {
            Logger.warnStackTrace(e);
            PolicyUtils2.writeLog(context, "3109", "HomeKeyState");
        }
    }

    private void applyScreenCapture() {
        if (!allSupported(GalaxyModFlags.isScreenCaptureEnabled,
                GalaxyModFlags.setScreenCapture)) {
            return;
        }
        try {
            boolean allow = devPolicy.isAllowScreenshots();
            BooleanResult result = settingsService.setLocationDisabled(false);
            result.throwIfError();
            if (allow != result.getValue()) {
                settingsService.setWallpaperChangeDisabled(allow).throwIfError();
            }
        } catch (Exception e) {
            Logger.warnStackTrace(e);
            PolicyUtils2.writeLog(context, "3109", "ScreenCapture");
        }
    }

    private void applyMockLocation() {
        if (!allSupported(GalaxyModFlags.isMockLocationEnabled,
                GalaxyModFlags.setMockLocation)) {
            return;
        }
        try {
            boolean allow = devPolicy.isAllowMockLocation();
            BooleanResult result = settingsService.isRoamingEnabled();
            result.throwIfError();
            if (allow != result.getValue()) {
                settingsService.setBootModeDisabled(allow).throwIfError();
            }
        } catch (Exception e) {
            Logger.warnStackTrace(e);
            PolicyUtils2.writeLog(context, "3109", "MockLocation");
        }
    }

    private void applyPowerOff() {
        if (!allSupported(GalaxyModFlags.isPowerOffAllowed,
                GalaxyModFlags.allowPowerOff)) {
            return;
        }
        try {
            boolean allow = devPolicy.isAllowPowerOff();
            BooleanResult result = settingsService.isClipboardEnabled();
            result.throwIfError();
            if (allow != result.getValue()) {
                settingsService.setNfcEnabled(allow).throwIfError();
            }
        } catch (Exception e) {
            Logger.warnStackTrace(e);
            PolicyUtils2.writeLog(context, "3109", "PowerOff");
        }
    }

    private void applyFactoryReset() {
        if (!allSupported(GalaxyModFlags.isFactoryResetAllowed,
                GalaxyModFlags.allowFactoryReset)) {
            return;
        }
        try {
            boolean allow = devPolicy.isAllowFactoryReset();
            BooleanResult result = settingsService.isVpnEnabled();
            result.throwIfError();
            if (allow != result.getValue()) {
                settingsService.setStatusBarDisabled(allow).throwIfError();
            }
        } catch (Exception e) {
            Logger.warnStackTrace(e);
            PolicyUtils2.writeLog(context, "3109", "FactoryReset");
        }
    }

    private void applyOtaUpgrade() {
        if (!allSupported(GalaxyModFlags.isOTAUpgradeAllowed,
                GalaxyModFlags.allowOTAUpgrade)) {
            return;
        }
        try {
            // The policy value and the returned value are compared first; hasPendingOtaUpdate() is
            // only consulted when they already match.
            boolean allow = devPolicy.isAllowOTAOSUpgrade();
            BooleanResult result = settingsService.isGpsEnabled();
            result.throwIfError();
            if (allow != result.getValue()) {
                // When the values differ, this write is made and the pending-upgrade flag is
                // neither checked nor cleared on this run.
                settingsService.setSdCardDisabled(allow).throwIfError();
            }
            else if (hasPendingOtaUpdate()) {
                // Toggle the OTA setting once, then clear the pending flag.
                settingsService.setSdCardDisabled(true).throwIfError();
                // The final call passes false, so the value set last is always false, whatever
                // allow is.
                settingsService.setSdCardDisabled(false).throwIfError();
                // A new SppmUpdatePolicy instance; hasPendingOtaUpdate() returned true without
                // clearing the flag, so clearing and committing here is what stops the toggle from
                // repeating on the next run.
                SppmUpdatePolicy updatePolicy = new SppmUpdatePolicy(this.context);
                updatePolicy.setEsdkOsUpgrade(false);
                updatePolicy.commit2();
            }
        } catch (Exception e) {
            Logger.warnStackTrace(e);
            PolicyUtils2.writeLog(context, "3109", "OTAUpgrade");
        }
    }

    /**
     * Returns true only when three things hold: the upgrade flag is set, the policy disallows OTA
     * upgrades, and the list from getActiveAdmins(true) names one of the two vendor packages. In
     * every other case, except a failed admin lookup, the flag is cleared as a side effect.
     */
    private boolean hasPendingOtaUpdate() {
        SppmUpdatePolicy updatePolicy = new SppmUpdatePolicy(this.context);
        // With the flag clear, nothing is written and no admin lookup is made.
        if (!updatePolicy.isEsdkOsUpgrade()) {
            return false;
        }
        // When the policy allows OTA upgrades, the lookup is skipped and control falls through to
        // clearing the flag.
        if (!devPolicy.isAllowOTAOSUpgrade()) {
            try {
                StringArrayResult result = appService.getActiveAdmins(true);
                result.throwIfError();
                String[] admins = result.getValues();
                // A null list is treated like a list without a match, so the flag is cleared
                // below.
                if (admins != null) {
                    for (String admin : admins) {
                        if ("com.sec.android.fotaclient".equals(admin)
                                || "com.wssyncmldm".equals(admin)) {
                            return true;
                        }
                    }
                }
            } catch (Exception e) {
                // The pending flag is kept, so the check is tried again on the next run.
                Logger.warnStackTrace(e);
                return false;
            }
        }

        // This is not reached after the admin lookup fails, so a failed lookup keeps the flag set.
        updatePolicy.setEsdkOsUpgrade(false);
        updatePolicy.commit2();

        return false;
    }

    private void applyAppStates() {
        // The lock state is checked before the feature flags, so no app state changes at all while
        // locked.
        LockStateManager lockManager = new LockStateManager(context);
        if (lockManager.isLockedState()) {
            // Skip while the device is locked.
            return;
        }
        if (!allSupported(
                AppRestrictionKeys.getApplicationStateList,
                AppRestrictionKeys.setApplicationStateList)) {
            // Unsupported model
            return;
        }
        try {
            // The returned names are the set of packages this step re-enables or disables below.
            StringArrayResult result = appService.getActiveAdmins(false);
            result.throwIfError();
            // toArray returns all three vendor names because the passed array is too small and a
            // new one is made; for example, ["a", "com.wssyncmldm"] becomes ["a"]. A null list
            // from the service gives null here, which skips the re-enable block and makes
            // setAppsEnabled do nothing.
            String[] packages = subtractPackages(result.getValues(), (String[]) vendorExemptPackages.toArray(new String[exemptPackages.size()]));
            // Policy with id 1; the uninstall step loads the same id.
            RestrictAppPolicy setting = new PolicyRepository(context).loadPolicy(1L);
            if (setting == null) {
                // If you do not have a policy, do not prohibit it.
                setAppsEnabled(packages, true);
                return;
            }

            PackageManagerWrapper adapter = new PackageManagerWrapper(context);
            Collection<String> availablePackages;
            // For a whitelist, restricted means installed but not allowed: installed {a, b, c}
            // with allowed {a} gives {b, c}. Any other type restricts exactly the packages the
            // policy lists.
            if (setting.getType().equals(PolicyType.WHITELIST)) {
                Set<String> restrictedPackages = new HashSet<String>(PolicyUtils2.getPackageNames(adapter));
                restrictedPackages.removeAll(PolicyUtils.getAllowedPackages(context));
                availablePackages = restrictedPackages;
            } else {
                // This collection is changed in place by the removals below, so it must support
                // remove; an unmodifiable one throws and the step ends in the catch.
                availablePackages = setting.getPackages().getPackageNames();
            }

            // Remove empty package names
            Iterator<String> iterator = availablePackages.iterator();
            while (iterator.hasNext()) {
                if (TextUtils.isEmpty(iterator.next())) {
                    iterator.remove();
                }
            }
            // Protected packages are never disabled
            availablePackages.removeAll(AppControlHelper.getHomePackageNames(adapter));
            availablePackages.removeAll(Arrays.asList(
                    LinkagePackages.getWatchedPackages()));
            availablePackages.removeAll(exemptPackages);
            availablePackages.removeAll(vendorExemptPackages);

            // With nothing left to restrict, every package from the admin list is enabled.
            if (availablePackages.isEmpty()) {
                setAppsEnabled(packages, true);
                return;
            }

            // Re-enable packages that are no longer restricted.
            if (packages != null && packages.length != 0) {

                List<String> noSettingPackages = new ArrayList<>();
                for (String pack : packages) {
                    // This array copy is rebuilt on every pass and only serves the contains()
                    // check.
                    final List list = Arrays.asList(availablePackages.toArray(new String[availablePackages.size()]));
                    // Worked case: packages {x, y} and restricted {y, z} give noSettingPackages
                    // {x}; x is enabled here and y and z are disabled below.
                    if (!list.contains(pack)) {
                        noSettingPackages.add(pack);
                    }
                }
                String[] noSettingsArr = noSettingPackages.toArray(new String[noSettingPackages.size()]);
                appService.filterPermissions(noSettingsArr, true);
            }

            // Disable the restricted packages.
            appService.filterPermissions(availablePackages.toArray(new String[availablePackages.size()]), false);
            // Sent only after the disable call returns; a thrown exception skips the broadcast.
            RestrictAppsBroadcastHelper.sendUpdateBroadcast(context, false);


        } catch (Exception e) {
            Logger.warnStackTrace(e);
            PolicyUtils2.writeLog(context, "3109", "getApplicationStateList");
        }
    }

    /**
     * Null for either argument gives null, not the unchanged list. list.remove drops only the
     * first match, so ["a", "b", "a"] minus "a" gives ["b", "a"].
     */
    private String[] subtractPackages(String[] packages, String... except) {
        if (packages == null || except == null) {
            return null;
        }
        List<String> list = new ArrayList<>(Arrays.asList(packages));
        for (String each: except) {
            list.remove(each);
        }
        return list.toArray(new String[list.size()]);
    }

    private void setAppsEnabled(String[] packages, boolean enable)
            throws RemoteException {
        // A null or empty list makes no service call, so callers can pass the result of
        // subtractPackages unchecked.
        if (packages == null || packages.length == 0) {
            return;
        }
        appService.filterPermissions(packages, enable);
    }

    private void applyStorageEncryption() {
        if (!allSupported(EncryptionCheck.getRequireStorageCardEncryption,
                EncryptionCheck.setRequireStorageCardEncryption)) {
            return;
        }
        try {
            boolean allow = encryptionPolicy.isEncryptExternalStorage();
            // Throws ClassCastException if the application context is not an SppmApplication; the
            // catch below logs it like any other failure.
            SppmApplication application = (SppmApplication) context;
            DevicePolicyController deviceController = new DevicePolicyController(context);
            // The admin component used for both the read and the write depends on whether the
            // application holds enterprise admin permission.
            ComponentName admin = application.hasEnterpriseAdminPermission()
                    ? deviceController.getAdminComponent() : AdminComponents.ADMIN_RECEIVER;
            BooleanResult result = encryptionService.isAdminActive(admin);
            result.throwIfError();
            if (allow != result.getValue()) {
                // A null result means success.
                ExceptionResult required = encryptionService.setComponentEnabled(admin, allow);
                if (required != null) {
                    required.throwIfError();
                }

                // setDeviceOwnerMode is only called on API level 23 and above, and only when the
                // value was changed above.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    encryptionService.setDeviceOwnerMode(allow);
                }
            }
        } catch (Exception e) {
            Logger.warnStackTrace(e);
            PolicyUtils2.writeLog(context, "3109", "StorageCardEncryption");
        }
    }

    private void applyStatusBar() {
        if (!allSupported(GalaxyModFlags.isStatusBarExpansionAllowed,
                GalaxyModFlags.allowStatusBarExpansion)) {
            return;
        }
        try {
            boolean allow = devPolicy.isAllowStatusBar();
            BooleanResult result = settingsService.isSmsEnabled();
            result.throwIfError();
            if (allow != result.getValue()) {
                settingsService.setNotificationDisabled(allow).throwIfError();
            }
        } catch (Exception e) {
            Logger.warnStackTrace(e);
            PolicyUtils2.writeLog(context, "3109", "StatusBarExpansion");
        }
    }

    private void applyBackup() {
        if (!allSupported(GalaxyModFlags.isBackupAllowed,
                GalaxyModFlags.setBackup)) {
            return;
        }
        try {
            boolean allow = devPolicy.isAllowGoogleBackup();
            BooleanResult result = settingsService.setAudioRecordDisabled(false);
            result.throwIfError();
            if (allow != result.getValue()) {
                settingsService.setVoiceCallDisabled(allow).throwIfError();
            }
        } catch (Exception e) {
            Logger.warnStackTrace(e);
            PolicyUtils2.writeLog(context, "3109", "Backup");
        }
    }

    private void applySdCard() {
        if (!allSupported(GalaxyModFlags.isSdCardEnabled,
                GalaxyModFlags.setSdCardState)) {
            return;
        }
        try {
            boolean allow = devPolicy.isAllowExStorage();
            BooleanResult result = settingsService.isBackgroundDataEnabled();
            result.throwIfError();
            if (allow != result.getValue()) {
                settingsService.setScreenshotDisabled(allow).throwIfError();
            }
        } catch (Exception e) {
            Logger.warnStackTrace(e);
            PolicyUtils2.writeLog(context, "3109", "SdCardState");
        }
    }

    private void applyUsbMediaPlayer() {
        if (!allSupported(GalaxyModFlags.isUsbMediaPlayerAvailable,
                GalaxyModFlags.setUsbMediaPlayerAvailability)) {
            return;
        }
        try {
            boolean allow = devPolicy.isAllowUsbMediaPlayer();
            BooleanResult result = settingsService.setPrinterDisabled(false);
            result.throwIfError();
            if (allow != result.getValue()) {
                settingsService.setFactoryResetDisabled(allow).throwIfError();
            }
        } catch (Exception e) {
            Logger.warnStackTrace(e);
            PolicyUtils2.writeLog(context, "3109", "UsbMediaPlayerAvailability");
        }
    }

    private void applyUsbHostStorage() {
        if (!allSupported(GalaxyModFlags.isUsbHostStorageAllowed,
                GalaxyModFlags.allowUsbHostStorage)) {
            return;
        }
        try {
            boolean allow = devPolicy.isAllowUsbHostStorage();
            BooleanResult result = settingsService.isBrowserEnabled();
            result.throwIfError();
            if (allow != result.getValue()) {
                settingsService.setTetheringDisabled(allow).throwIfError();
            }
        } catch (Exception e) {
            Logger.warnStackTrace(e);
            PolicyUtils2.writeLog(context, "3109", "UsbHostStorage");
        }
    }

    private void applyWallpaperChange() {
        if (!allSupported(GalaxyModFlags.isWallpaperChangeAllowed,
                GalaxyModFlags.allowWallpaperChange)) {
            return;
        }
        try {
            boolean allow = devPolicy.isAllowWallPaperChange();
            BooleanResult result = settingsService.isScreenCaptureEnabled();
            result.throwIfError();
            if (allow != result.getValue()) {
                settingsService.setBluetoothSharingDisabled(allow).throwIfError();
            }
        } catch (Exception e) {
            Logger.warnStackTrace(e);
            PolicyUtils2.writeLog(context, "3109", "WallpaperChange");
        }
    }

    private void applyUsbDebugging() {
        if (!allSupported(GalaxyModFlags.isUsbDebuggingEnabled,
                GalaxyModFlags.setUsbDebuggingEnabled)) {
            return;
        }
        try {
            boolean allow = devPolicy.isAllowUsbDebugging();
            BooleanResult result = settingsService.isBluetoothEnabled();
            result.throwIfError();
            if (allow != result.getValue()) {
                settingsService.setWifiEnabled(allow).throwIfError();
            }
        } catch (Exception e) {
            Logger.warnStackTrace(e);
            PolicyUtils2.writeLog(context, "3109", "UsbDebuggingEnabled");
        }
    }

    private void applySafeMode() {
        if (!allSupported(GalaxyModFlags.allowSafeMode,
                GalaxyModFlags.isSafeModeAllowed)) {
            return;
        }
        try {
            boolean allow = devPolicy.isAllowSafeMode();
            BooleanResult result = settingsService.isScreenshotEnabled();
            result.throwIfError();
            if (allow != result.getValue()) {
                settingsService.setUsbDebugging(allow).throwIfError();
            }
        } catch (Exception e) {
            Logger.warnStackTrace(e);
            PolicyUtils2.writeLog(context, "3109", "AllowSafeMode");
        }
    }

    private void applyTaskManager() {
        if (!allSupported(DeviceFeatureKeys.isTaskManagerAllowed,
                DeviceFeatureKeys.allowTaskManager)) {
            return;
        }
        try {
            boolean allow = devPolicy.isAllowTaskManager();
            BooleanResult result = deviceService.isLocked();
            result.throwIfError();
            if (allow != result.getValue()) {
                deviceService.setLockFlag(allow).throwIfError();
            }
        } catch (Exception e) {
            Logger.warnStackTrace(e);
            PolicyUtils2.writeLog(context, "3109", "TaskManager");
        }
    }

    private void applyGuestUser() {
        if (!allSupported(UserFeatureKeys.multipleUsersSupported,
                UserFeatureKeys.multipleUsersAllowed,
                UserFeatureKeys.allowMultipleUsers)) {
            return;
        }
        try {
            // Compared with isMultiUserEnabled() below, only after getMultiUserStatus() returned
            // true.
            boolean isAllow = devPolicy.isAllowAddGuestUser();
            BooleanResult result = userService.getMultiUserStatus();
            result.throwIfError();
            boolean isUsers = result.getValue();
            if (!isUsers) {
                // Nothing to apply while the multi-user status is off.
                return;
            }
            result = userService.isMultiUserEnabled();
            result.throwIfError();
            boolean isDisabled = result.getValue();
            if (isAllow != isDisabled) {
                // Unlike most writes here, the result of this call is not passed through
                // throwIfError.
                userService.setMultiUserEnabled(isAllow);
            }
        } catch (Exception e) {
            Logger.warnStackTrace(e);
            PolicyUtils2.writeLog(context, "3109", "AllowAddGuestUser");
        }
    }

    private void applyUninstallPolicy() {

        if (!allSupported(AppRestrictionKeys.setApplicationUninstallationDisabled,
                AppRestrictionKeys.setApplicationUninstallationEnabled)) {
            return;
        }
        try {
            // A null policy sends every non-system app into the allowed set below.
            RestrictAppPolicy policy = new PolicyRepository(context).loadPolicy(1L);
            Set<String> packagesAllowed = new HashSet<>();
            Set<String> packagesDisallowed = new HashSet<>();
            List<ApplicationInfo> apps = getInstalledApps(context);
            for (ApplicationInfo app : apps) {
                String packageName = app.packageName;
                // System apps land in neither set, so no call is made for them.
                if (AppControlHelper.isSystemApp(app)) {
                    // System apps are left untouched.
                } else if (policy != null && !policy.canUninstall(packageName)) {
                    packagesDisallowed.add(packageName);
                } else {
                    packagesAllowed.add(packageName);
                }
            }
            if (!packagesDisallowed.isEmpty()) {
                String[] disallowed = packagesDisallowed.toArray(
                        new String[packagesDisallowed.size()]);
                for (String packageName : disallowed) {
                    // Each package is passed on its own; an exception on one stops the loop, and
                    // the allowed set is then not processed.
                    appService.setLockScreenMessage(packageName);
                }
            }
            if (!packagesAllowed.isEmpty()) {
                String[] allowed = packagesAllowed.toArray(
                        new String[packagesAllowed.size()]);
                for (String packageName : allowed) {
                    // Each package in the allowed set is passed to uninstallPackage in turn; the
                    // sets' iteration order is not fixed, since they are HashSets.
                    appService.uninstallPackage(packageName);
                }
            }
        } catch (Exception e) {
            Logger.warnStackTrace(e);
            PolicyUtils2.writeLog(context, "3109", "setApplicationUninstallationSetting");
        }


    }

    private List<ApplicationInfo> getInstalledApps(Context context) {
        PackageManagerWrapper wrapper = new PackageManagerWrapper(context.getPackageManager());
        return wrapper.getInstalledApplications(512);
    }

    private void applyHardwareKeys() {
        if (!allSupported(DeviceFeatureKeys.allowHardwareKeys)) {
            return;
        }
        try {
            HardwareKey[] allowedKeys = HardwareKey.values();
            // Every known key is passed with true first, so a key dropped from the deny list since
            // the last run is reset by this call.
            deviceService.filterIntArray(HardwareKey.toKeyCodes(allowedKeys),
                    true).throwIfError();
            // With a deny list, only the listed keys are then passed with false; for a one-key
            // list, all keys go with true and that one key then goes with false.
            if (devPolicy.hasDenyHardwareKeys()) {
                HardwareKey[] deniedKeys = devPolicy.getDenyHardwareKeys();
                deviceService.filterIntArray(HardwareKey.toKeyCodes(deniedKeys),
                        false).throwIfError();
            }
        } catch (Exception e) {
            Logger.warnStackTrace(e);
            PolicyUtils2.writeLog(context, "3109", "HardwareKeys");
        }
    }

    @Override
    protected void applyPolicies() {
        try {
            // Each service is created only when its group reports available, and the steps for an
            // unavailable group return early through allSupported.
            if (GalaxyModFlags.isAvailable()) {
                settingsService = createSettingsService();
            }
            if (DeviceFeatureKeys.isAvailable()) {
                deviceService = createDeviceService();
            }
            if (EncryptionCheck.isAvailable()) {
                encryptionService = createEncryptionService();
            }
            if (AppRestrictionKeys.isAvailable()) {
                appService = createAppService();
            }
            if (UserFeatureKeys.isAvailable()) {
                userService = createUserService();
            }
            // Runs only if every needed service was created; a failure while creating one skips
            // all steps.
            applyAll();
        }catch (Exception e) {
            Logger.warnStackTrace(e);
            // Code "3108" with no label marks a failure outside the per-step handlers, here a
            // service creation error.
            PolicyUtils2.writeLog(context, "3108", null);
        }
    }
}
