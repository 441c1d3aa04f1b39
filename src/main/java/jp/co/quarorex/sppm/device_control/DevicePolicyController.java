/*
 * Wraps the platform DevicePolicyManager for one admin component, the DeviceReceiver of this
 * package, and applies stored management policy through it. The two-argument constructor can also
 * obtain a parent-profile instance of the manager. When that instance exists, password, lock,
 * camera, wipe, screen-capture and user-restriction calls go to it through
 * getEffectivePolicyManager. Most public methods first check the owner role (device owner, profile
 * owner, affiliated or organization-owned managed profile) and the API level, and return quietly
 * when a check fails. Many setters read the current state and only call the manager when it
 * differs. applyDevicePolicy and applyManagedProfilePolicy load preference-backed policy objects,
 * apply them in a fixed order and then clear or delete each store. applyProvisioningIntent runs
 * once after provisioning and routes to the next setup screen.
 */
package jp.co.quarorex.sppm.device_control;

import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.app.admin.DeviceAdminInfo;
import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.app.admin.FactoryResetProtectionPolicy;
import android.app.admin.SystemUpdatePolicy;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.os.UserManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.android.apps.work.dpcsupport.ManagedConfigurationsProxyRegistrar;
import com.google.android.apps.work.dpcsupport.OperationCallback;
import com.google.android.apps.work.dpcsupport.UnknownSourcesToggle;
import com.google.android.apps.work.dpcsupport.WorkEnvironmentManager;

import app.util.FileUtils;
import app.util.Logger;
import app.util.PackageManagerWrapper;
import app.util.PolicyUtils2;
import app.util.PrivacyCleaner;

import java.io.File;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jp.co.quarorex.android.sppm.mod.galaxy.AdminComponents;
import jp.co.quarorex.android.sppm.mod.galaxy.GalaxyIntents;
import jp.co.quarorex.android.sppm.mod.sharp.AdminHelper;
import jp.co.quarorex.android.sppm.mod.xperia.MdmPolicies;
import jp.co.quarorex.android.sppm.mod.xperia.XperiaPolicyController;
import jp.co.quarorex.sppm.app_control.DefaultAllowedAppList;
import jp.co.quarorex.sppm.app_control.PackageHideController;
import jp.co.quarorex.sppm.app_control.RestrictAppPolicy;
import jp.co.quarorex.sppm.app_control.UninstallBlockedPackageList;
import jp.co.quarorex.sppm.cert.CertFile;
import jp.co.quarorex.sppm.cert.PemKeyFile;
import jp.co.quarorex.sppm.device_control.password.PasswordQuality;
import jp.co.quarorex.sppm.device_control.password.PasswordTokenManager;
import jp.co.quarorex.sppm.lock.DeviceLockPolicy;
import jp.co.quarorex.sppm.lock.LockAction;
import jp.co.quarorex.sppm.lock.LockState;
import jp.co.quarorex.sppm.lock.LockStateManager;
import jp.co.quarorex.sppm.lock.RestrictAppLockPolicy;
import jp.co.quarorex.sppm.preferences.AfwAccountManagementInfo;
import jp.co.quarorex.sppm.preferences.AfwCrossProfileWidgetProviderInfo;
import jp.co.quarorex.sppm.preferences.CompInfo;
import jp.co.quarorex.sppm.preferences.CrossProfileAppPreferences;
import jp.co.quarorex.sppm.preferences.DisallowOutgoingCallsPolicy;
import jp.co.quarorex.sppm.preferences.EmergencyCommandInfo;
import jp.co.quarorex.sppm.preferences.ComplianceActionPreferences;
import jp.co.quarorex.sppm.preferences.GlobalSettingsPolicy;
import jp.co.quarorex.sppm.preferences.KittingInfoPreferences;
import jp.co.quarorex.sppm.preferences.LockPreferences;
import jp.co.quarorex.sppm.preferences.LockTaskPolicyPreferences;
import jp.co.quarorex.sppm.preferences.ManagedAccountsPolicy;
import jp.co.quarorex.sppm.preferences.PermittedImePolicy;
import jp.co.quarorex.sppm.preferences.ProxyPolicy;
import jp.co.quarorex.sppm.preferences.SecureSettingsPolicy;
import jp.co.quarorex.sppm.preferences.ShareLocationPolicy;
import jp.co.quarorex.sppm.preferences.SppmUpdatePolicy;
import jp.co.quarorex.sppm.preferences.UserManagerPolicy;
import jp.co.quarorex.sppm_setup.AttestationTestActivity;
import jp.co.quarorex.sppm_setup.EncryptionSupport;
import jp.co.quarorex.sppm_setup.ActivityLauncher;
import jp.co.quarorex.sppm_setup.ProvisioningSuccessfulActivity;
import jp.co.quarorex.sppm_setup.SPPM_Setup;
import jp.co.quarorex.sppm_setup.SppmApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wrapper class for the Android DevicePolicyManager class.
 */
public class DevicePolicyController {

    /**
     * Admin component passed to every manager call; built from DeviceReceiver in both constructors
     * and never changed afterwards.
     */
    private final ComponentName adminComponent;

    /**
     * Application context taken from whatever context was passed in, so the controller does not
     * keep a reference to an Activity.
     */
    final Context appContext;

    /**
     * Manager for the calling user or profile; every owner check and most per-package operations
     * use it directly, not the parent instance.
     */
    DevicePolicyManager devicePolicyManager;

    /**
     * Parent-profile manager, or null. It is set only by the two-argument constructor, on API 24+
     * with useParentProfile true, and only when the platform accepts the request;
     * getEffectivePolicyManager prefers it whenever it is non-null.
     */
    DevicePolicyManager parentPolicyManager;

    // System apps that are still enabled when running as profile owner.
    private static final List<String> exemptPackages = Arrays.asList(
            SppmApplication.getAppContext().getPackageName(),
            "com.android.vending",
            "com.android.chrome"
    );

    /**
     * Leaves parentPolicyManager null, so every call made through getEffectivePolicyManager goes
     * to the manager of the calling user or profile.
     */
    public DevicePolicyController(Context context) {
        appContext = context.getApplicationContext();
        devicePolicyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        adminComponent = new ComponentName(context, DeviceReceiver.class);
        parentPolicyManager = null;
    }

    /**
     * If getParentProfileInstance throws SecurityException, the trace is printed and
     * parentPolicyManager stays null, so this object then behaves exactly like one built with the
     * single-argument constructor.
     */
    @TargetApi(24)
    public DevicePolicyController(Context context, boolean useParentProfile) {
        appContext = context.getApplicationContext();
        devicePolicyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        adminComponent = new ComponentName(context, DeviceReceiver.class);
        // TargetApi only silences lint, so the runtime SDK check is what keeps the parent lookup
        // off devices below N.
        if (useParentProfile && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                parentPolicyManager = devicePolicyManager.getParentProfileInstance(adminComponent);
        } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns an integer constant in the DeviceAdminInfo class.
     *
     * @param name field name
     * @return value or -1
     */
    public static int getDeviceAdminInfoConstant(String name) {
        // Looks the constant up by reflection so a name the running platform lacks does not fail
        // to link. Any Throwable, such as a missing field, gives -1, and hasGrantedPolicy treats
        // -1 as granted.
        try {
            return DeviceAdminInfo.class.getField(name).getInt(null);
        } catch (Throwable ignored) {
            // doesn't matter
        }
        return -1;
    }

    /**
     * Returns the components of all receivers that handle the device admin enabled action.
     *
     * @return device admin receiver components
     */
    private List getDeviceAdminComponents() {
        // Resolves every broadcast receiver for DEVICE_ADMIN_ENABLED and turns each one into a
        // package and class ComponentName. A null query result gives an empty list;
        // isXperiaAdminBlocked scans this list.
        List<ComponentName> components = null;
        Intent adminIntent = new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED);
        List<ResolveInfo> admins = new PackageManagerWrapper(
                appContext.getPackageManager()).queryBroadcastReceivers(adminIntent, 0);
        if (admins == null) {
            return new ArrayList<>();
        }
        components = new ArrayList<ComponentName>();
        for (ResolveInfo admin : admins) {
            ActivityInfo admininfo = admin.activityInfo;
            components.add(new ComponentName(admininfo.packageName, admininfo.name));
        }
        return components;
    }

    private void hideApplicationIfInstalled(String packageName) {
        PackageManagerWrapper pm = new PackageManagerWrapper(appContext);
        // Packages without a launch intent are left as they are, so hideLaunchableApps only hides
        // packages that can actually be started from a launcher.
        if (pm.getLaunchIntent(packageName) == null) {
            return;
        }
        setAppHidden(packageName, true);
    }

    private void setAppHidden(String packageName, boolean hidden) {
        // On O+ when not profile owner, the chrome package is suspended instead of hidden. When
        // unhiding, any hidden flag left from the other path is cleared first, so only the
        // suspension state decides visibility. Example: hidden=false with chrome currently hidden
        // clears hidden, then unsuspends.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && "com.android.chrome".equals(packageName) && !isProfileOwner()) {
            // On Android O and above Chrome is suspended instead of hidden unless running as profile owner.
            if (!hidden) {
                if (devicePolicyManager.isApplicationHidden(getAdminComponent(), "com.android.chrome")) {
                    devicePolicyManager.setApplicationHidden(getAdminComponent(), "com.android.chrome", false);
                }
            }
            setPackageSuspended("com.android.chrome", hidden);
        } else {
            // Every other package, and chrome when profile owner or below O, is hidden directly.
            // Exceptions are printed and swallowed so loops over many packages continue.
            try {
                devicePolicyManager.setApplicationHidden(adminComponent, packageName, hidden);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private List getLauncherActivities() {
        PackageManagerWrapper pm = new PackageManagerWrapper(appContext);
        // Returns one ResolveInfo per launcher activity, so a package with two launcher entries
        // appears twice; callers check the current hidden or suspended state before changing it.
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        return pm.queryIntentActivities(intent, 0);
    }

    private void showApplication(String packageName) {
        setAppHidden(packageName, false);
    }

    @TargetApi(30)
    private int getPersonalAppsSuspendedReason() {
        // Returns the platform bit mask of suspension reasons for personal apps;
        // isPersonalAppsSuspended compares it against a single reason.
        return devicePolicyManager.getPersonalAppsSuspendedReasons(adminComponent);
    }

    private void launchPackage(final Context context, final String packageName) {
        // Empty or null names launch nothing. For a package without a launcher entry the launch
        // intent is null, and any exception from ActivityLauncher is printed and ignored.
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        Intent i = context.getPackageManager().getLaunchIntentForPackage(packageName);
        ActivityLauncher launcher = new ActivityLauncher(context);
        try {
            launcher.startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects the permissions that the named package requests and that isDangerousPermission
     * accepts. An unknown package is logged and yields an empty list, so autoGrantSelfPermissions
     * then grants nothing.
     */
    private List getAutoGrantablePermissions(PackageManager pm, String self) {
        List perms = new ArrayList();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(self, PackageManager.GET_PERMISSIONS);
        } catch (PackageManager.NameNotFoundException x) {
            Logger.errorWithError("Could not retrieve info about the package: " + self, x);
            return perms;
        }
        if (pi != null && null != pi.requestedPermissions) {
            for (String perm : pi.requestedPermissions) {
                if (isDangerousPermission(pm, perm)) {
                    perms.add(perm);
                }
            }
        }
        return perms;
    }

    /**
     * Parent instance when one was obtained, otherwise the manager of this user or profile.
     */
    private DevicePolicyManager getEffectivePolicyManager() {
        DevicePolicyManager dpm = parentPolicyManager;
        return dpm == null ? devicePolicyManager : dpm;
    }

    private void setGlobalSettingValue(final String key, final String value) {
        // On R+ AUTO_TIME goes through setAutoTimeEnabled, where "1" turns it on and any other
        // integer turns it off. A value that is not an integer makes parseInt throw
        // NumberFormatException, and it is not caught here.
        if (Settings.Global.AUTO_TIME.equals(key) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            setAutoTimeEnabled(Integer.parseInt(value) == 1);
        } else {
            try {
                // All other keys, and AUTO_TIME below R, are written as raw global settings; a
                // SecurityException from the platform is logged and the caller continues.
                devicePolicyManager.setGlobalSetting(adminComponent, key, value);
            } catch (SecurityException e) {
                Logger.warnStackTrace(e);
            }
        }
    }

    private void applyGlobalSettings(final GlobalSettingsPolicy settings) {
        // Device owner only. Only keys in ALLOWED_GLOBAL_KEYS are considered, so other keys held
        // by the stored policy are never written by this loop.
        if (!isDeviceOwner()) {
            return;
        }
        for (final String key : GlobalSettingsPolicy.ALLOWED_GLOBAL_KEYS) {
            if (settings.contains2(key)) {
                setGlobalSettingValue(key, settings.getString(key));
            }
        }
    }

    @TargetApi(24)
    private void setPackageSuspended(final String packageName, boolean suspended) {
        try {
            // Reads the current suspension first and only calls setPackagesSuspended when it
            // differs. An unknown package makes isPackageSuspended throw NameNotFoundException,
            // which is printed and swallowed.
            if (suspended != devicePolicyManager.isPackageSuspended(getAdminComponent(), packageName)) {
                devicePolicyManager.setPackagesSuspended(getAdminComponent(), new String[]{packageName}, suspended);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void applyAppPolicyToAllPackages(RestrictAppPolicy policy, boolean applyEvenInLockedState) {
        // Needs device or profile owner. After that, the policy runs when forced, below O, or when
        // not locked. Example: on API 29 while locked, applyRestrictAppPolicy (not forced) does
        // nothing, but applyRestrictAppLockPolicy (forced) still runs.
        LockStateManager lsm = new LockStateManager(appContext);
        if (!isDeviceOrProfileOwner()) {
            return;
        }
        if (applyEvenInLockedState || Build.VERSION.SDK_INT < Build.VERSION_CODES.O || !lsm.isLockedState()) {
            PackageManagerWrapper pm = new PackageManagerWrapper(appContext);
            // The flags include packages that are uninstalled but kept and packages with disabled
            // components, so the policy also reaches packages that are not currently usable.
            List<PackageInfo> pil = pm.getInstalledPackages(PackageManager.MATCH_UNINSTALLED_PACKAGES | PackageManager.MATCH_DISABLED_COMPONENTS);
            List<String> packageNameList = new ArrayList<>();
            for (PackageInfo info: pil) {
                packageNameList.add(info.packageName);
            }
            PackageHideController phc = new PackageHideController(appContext);
            phc.applyToPackages(policy, packageNameList);
        }
    }

    private void applyAppPolicyToPackage(RestrictAppPolicy policy, String packageName, boolean applyEvenInLockedState) {
        LockStateManager lsm = new LockStateManager(appContext);
        if (!isDeviceOrProfileOwner()) {
            return;
        }
        // Same role and lock gate as applyAppPolicyToAllPackages, applied to one named package.
        if (applyEvenInLockedState || Build.VERSION.SDK_INT < Build.VERSION_CODES.O || !lsm.isLockedState()) {
            PackageHideController phc = new PackageHideController(appContext);
            phc.applyToPackage(policy, packageName);
        }
    }

    private void setPasswordQualityInternal(int quality) {
        // Skipped when the admin is inactive. The quality goes to the effective manager, so a
        // controller built with the parent flag sets the parent quality.
        if (devicePolicyManager.isAdminActive(adminComponent)) {
            try {
                getEffectivePolicyManager().setPasswordQuality(adminComponent, quality);
            } catch (SecurityException e) {
                Logger.warnWithError("Unable to setPasswordQuality", e);
            }
        }
    }

    /**
     * true: profile owner and the key is the non-market install setting. false: otherwise
     */
    private boolean isNonMarketInstallSetting(final String key) {
        // applySecureSettings uses this as the only secure key that a profile owner may write;
        // every other allowed key needs device owner.
        return isProfileOwner() && Settings.Secure.INSTALL_NON_MARKET_APPS.equals(key);
    }

    @TargetApi(23)
    private void autoGrantSelfPermissions(Context context) {
        // Gets a fresh manager from the given context and grants each dangerous permission that
        // this package requests to itself. A false result is logged and the loop moves on to the
        // next permission.
        DevicePolicyManager localdpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        String packageName = context.getPackageName();
        List<String> perms = getAutoGrantablePermissions(context.getPackageManager(), packageName);
        for (String perm : perms) {
            if (!localdpm.setPermissionGrantState(getAdminComponent(), packageName, perm, DevicePolicyManager.PERMISSION_GRANT_STATE_GRANTED)) {
                Logger.error("Failed to auto grant permission to self: " + perm);
            }
        }
    }

    private boolean isDangerousPermission(PackageManager pm, String permString) {
        try {
            PermissionInfo pi = pm.getPermissionInfo(permString, 0);
            // The 0xf mask keeps only the base protection level bits, so extra flag bits do not
            // hide a dangerous level. Unknown permissions are logged and counted as not dangerous.
            if (pi != null && (pi.protectionLevel & 0xf) == PermissionInfo.PROTECTION_DANGEROUS) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException x) {
            Logger.info("Could not retrieve info about the permission: " + permString);
        }
        return false;
    }

    /**
     * DEVICE OWNERのみ有効。単一アプリのロックタスク設定をする
     *
     * @param packageName ロックタスクさせたいアプリのPackageName
     * @return 変更が可能&セットされた場合はtrue、そうでない場合はfalse
     */
    private boolean setLockTaskPackage(String packageName) {
        // Device owner only. The call replaces the whole lock task list with this single package,
        // and after the owner check the method always returns true.
        if (!isDeviceOwner()) {
            return false;
        }
        setLockTaskPackages(new String[]{packageName});
        return true;
    }

    private void clearAllPersistentPreferredActivities() {
        // Clears persistent preferred activities one installed package at a time, including
        // uninstalled-but-kept and disabled packages; this makes one manager call per package.
        PackageManagerWrapper pm = new PackageManagerWrapper(appContext);
        List<PackageInfo> pil = pm.getInstalledPackages(PackageManager.MATCH_UNINSTALLED_PACKAGES | PackageManager.MATCH_DISABLED_COMPONENTS);
        for (PackageInfo info : pil) {
            devicePolicyManager.clearPackagePersistentPreferredActivities(adminComponent, info.packageName);
        }
    }

    private void setUninstallBlockedState(Set<String> policyPackages, String targetPackage) {
        // A package is blocked when it is in the set and unblocked otherwise, and the manager is
        // only called when the state changes. Example: set {a}, target b currently blocked gives
        // setUninstallBlocked(b, false).
        if (policyPackages.contains(targetPackage)) {
            if (!devicePolicyManager.isUninstallBlocked(adminComponent, targetPackage)) {
                devicePolicyManager.setUninstallBlocked(adminComponent, targetPackage, true);
            }
        } else {
            if (devicePolicyManager.isUninstallBlocked(adminComponent, targetPackage)) {
                devicePolicyManager.setUninstallBlocked(adminComponent, targetPackage, false);
            }
        }
    }

    private boolean resetPasswordLegacy(String passwordOrNull, int flags) {
        // Direct platform reset, used only below O by resetPassword.
        return devicePolicyManager.resetPassword(passwordOrNull, flags);
    }

    private void setSecureSettingValue(final String key, final String value) {
        // LOCATION_MODE is never written when not device owner. On R+ a device owner maps it to
        // setLocationEnabled, where any non-zero integer means on. Below R it falls through to a
        // raw secure setting like any other key.
        if (Settings.Secure.LOCATION_MODE.equals(key)) {
            if (!isDeviceOwner()) {
                return;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                setLocationEnabledPolicy(Integer.parseInt(value) != 0);
                return;
            }
        }
        try {
            devicePolicyManager.setSecureSetting(adminComponent, key, value);
        }  catch (SecurityException e) {
            Logger.warnStackTrace(e);
        }
    }

    private void applySecureSettings(final SecureSettingsPolicy settings) {
        // The key list depends on the API level (ALLOWED_SECURE_KEYS_LEGACY on O+,
        // ALLOWED_SECURE_KEYS below) and is copied into a new list before iterating.
        List<String> keys = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ?
                new ArrayList<>(SecureSettingsPolicy.ALLOWED_SECURE_KEYS_LEGACY) :
                new ArrayList<>(SecureSettingsPolicy.ALLOWED_SECURE_KEYS);
        for (final String key : keys) {
            // A key is written when the policy holds it and either this app is device owner, or it
            // is profile owner and the key is the non-market install setting.
            if (settings.contains2(key) && (isNonMarketInstallSetting(key) || isDeviceOwner())) {
                setSecureSettingValue(key, settings.getString(key));
            }
        }
    }

    public void applyAccountManagementPolicy(final AfwAccountManagementInfo afwAccountManagementInfo) {
        // Reconciles the types that currently have management disabled with the policy set. A null
        // set re-enables every disabled type. Otherwise types missing from the policy are
        // re-enabled and new policy types are disabled. Example: disabled {A,B}, policy {B,C}
        // enables A, disables C, leaves B.
        List<String> disabledAccountSources = Arrays.asList(devicePolicyManager.getAccountTypesWithManagementDisabled());
        Set<String> policyAccountSources = afwAccountManagementInfo.getAccountType();
        if (null == policyAccountSources) {
            for (String t: disabledAccountSources) {
                devicePolicyManager.setAccountManagementDisabled(adminComponent, t, false);
            }
        } else {
            for (String t : disabledAccountSources) {
                if (!policyAccountSources.contains(t)) {
                    devicePolicyManager.setAccountManagementDisabled(adminComponent, t, false);
                }
            }
            for (String t : policyAccountSources) {
                if (!disabledAccountSources.contains(t)) {
                    devicePolicyManager.setAccountManagementDisabled(adminComponent, t, true);
                }
            }
        }
    }

    @TargetApi(23)
    public void applySystemUpdatePolicy(final SystemUpdatePolicy systemUpdatePolicy) {
        // Device owner on M or later only; otherwise the system update policy is left as it is.
        if (!isDeviceOwner() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        devicePolicyManager.setSystemUpdatePolicy(adminComponent, systemUpdatePolicy);
    }

    public ComponentName getAdminComponent() {
        return adminComponent;
    }

    @TargetApi(23)
    public void applyPermissionGrants(
            final String rawGrantString,
            final String targetPackage)
    {
        // Expects a JSON array of objects, each with package_name and a permission array whose
        // items carry permission_name and grant. Without device or profile owner, or with an empty
        // array, nothing is granted.
        if (!isDeviceOrProfileOwner()) {
            return;
        }
        try {
            JSONArray packages = new JSONArray(rawGrantString);
            if (packages.length() <= 0) {
                return;
            }
            int i;
            for (i = 0; i < packages.length(); ++i) {
                JSONObject pkgObj = packages.getJSONObject(i);
                if (pkgObj.has("package_name") && pkgObj.has("permission")) {
                    String pkgName = pkgObj.getString("package_name");
                    // Entries with an empty package name are skipped. When targetPackage is
                    // non-empty, only entries for that package are used; a null or empty target
                    // applies every entry.
                    if (TextUtils.isEmpty(pkgName) || !TextUtils.isEmpty(targetPackage) && !pkgName.equals(targetPackage)) {
                        continue;
                    }
                    JSONArray pms = pkgObj.getJSONArray("permission");
                    if (pms.length() <= 0) {
                        continue;
                    }
                    for (int j = 0; j < pms.length(); ++j) {
                        JSONObject pmObj = pms.getJSONObject(j);
                        if (pmObj.has("permission_name") && pmObj.has("grant")) {
                            // permission_name is expanded by PermissionUtils.getGroupPermissions
                            // into a list of permissions, and grant becomes a grant state. A null
                            // or empty list, or state -1, skips the item; otherwise each
                            // permission is set separately and failures are printed.
                            List<String> perms = PermissionUtils.getGroupPermissions(pmObj.getString("permission_name"));
                            int state = PermissionUtils.toGrantState(pmObj.getString("grant"));
                            if (perms != null && state != -1 && !perms.isEmpty()) {
                                for (String perm : perms) {
                                    try {
                                        devicePolicyManager.setPermissionGrantState(adminComponent, pkgName, perm, state);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }
            }
            return;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @TargetApi(23)
    public void setKeyguardTrustAgentConfig(PersistableBundle config) {
        // Always targets this user or profile's own manager, never the parent instance.
        setTrustAgentConfigWithParent(config, false);
    }

    @TargetApi(23)
    public void setTrustAgentConfigWithParent(PersistableBundle config, boolean useParent) {
        // With useParent, the effective manager is used (parent if obtained, else own). Nothing
        // happens unless the keyguard-features policy is granted; the config is set for a fixed
        // trust agent component in the com.google.android.gms package.
        DevicePolicyManager dpm = useParent ? getEffectivePolicyManager() : devicePolicyManager;
        if (hasGrantedPolicy(DeviceAdminInfo.USES_POLICY_DISABLE_KEYGUARD_FEATURES)) {
            try {
                ComponentName TRUST_AGENT = new ComponentName("com.google.android.gms", "com.google.android.gms.auth.trustagent.GoogleTrustAgent");
                dpm.setTrustAgentConfiguration(adminComponent, TRUST_AGENT, config);
            } catch (SecurityException e) {
                Logger.warnWithError("Unable to setKeyguardDisabledFeatures", e);
            }
        }
    }

    /**
     * インストール済みのCA証明書を返す
     *
     * @return デバイスオーナーまたはプロファイルオーナーの場合は証明書のリスト、そうでない場合はnull
     */
    public List getInstalledCaCertificates() {
        // Returns null rather than an empty list when not device or profile owner, so callers must
        // handle null.
        if (!isDeviceOrProfileOwner()) {
            return null;
        }
        return devicePolicyManager.getInstalledCaCerts(adminComponent);
    }

    public void applyUninstallBlocks(RestrictAppPolicy policy) {
        if (!isDeviceOrProfileOwner()) {
            return;
        }
        // A null policy gives an empty package set, so every installed application has its
        // uninstall block lifted; with a policy, exactly the listed packages end up blocked.
        UninstallBlockedPackageList packageList = policy != null ? policy.getUninstallBlockedPackages() : new UninstallBlockedPackageList();
        Set<String> packages = packageList.getPackageNameSet();
        PackageManagerWrapper pm = new PackageManagerWrapper(appContext);
        List<ApplicationInfo> ail = pm.getInstalledApplications(PackageManager.MATCH_UNINSTALLED_PACKAGES | PackageManager.MATCH_DISABLED_COMPONENTS);
        for (ApplicationInfo info : ail) {
            setUninstallBlockedState(packages, info.packageName);
        }
    }

    public void applyUninstallBlockForPackage(RestrictAppPolicy policy, String targetPackage) {
        if (!isDeviceOrProfileOwner()) {
            return;
        }
        // Same rule as applyUninstallBlocks for a single package; a null policy unblocks it.
        UninstallBlockedPackageList packageList = policy != null ? policy.getUninstallBlockedPackages() : new UninstallBlockedPackageList();
        Set<String> packages = packageList.getPackageNameSet();
        setUninstallBlockedState(packages, targetPackage);
    }

    @TargetApi(28)
    public int getLockTaskFeatures() {
        return devicePolicyManager.getLockTaskFeatures(adminComponent);
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void applyRawAppPermissions(final String policy) {
        // A null target means every package entry in the JSON is applied.
        applyPermissionGrants(policy, null);
    }

    /**
     * ユーザー制限を設定する
     *
     * @param key     制限項目
     * @param enabled true=制限無し false=制限有り
     */
    public void setUserRestrictionFlag(final String key, final boolean enabled) {
        // enabled=true clears the restriction and false adds it. Below Q the global
        // unknown-sources key is handled by UnknownSourcesToggle instead, which only acts for a
        // profile owner. Example: (DISALLOW_CONFIG_WIFI, false) calls addUserRestriction on the
        // effective manager.
        if (UserManager.DISALLOW_INSTALL_UNKNOWN_SOURCES_GLOBALLY.equals(key)
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
        {
            setUnknownSourcesAllowed(enabled);
        } else if (!enabled) {
            getEffectivePolicyManager().addUserRestriction(adminComponent, key);
        } else {
            getEffectivePolicyManager().clearUserRestriction(adminComponent, key);
        }
    }

    public int getPasswordMinimumLength() {
        // -1 marks an inactive admin, so callers can tell it apart from a real minimum of 0.
        int value = -1;
        if (devicePolicyManager.isAdminActive(adminComponent)) {
            value = getEffectivePolicyManager().getPasswordMinimumLength(adminComponent);
        }
        return value;
    }

    /**
     * 日時・時間の自動設定のONOFF Device Owner が実行する。
     */
    @TargetApi(30)
    public void setAutoTimeEnabled(boolean enable) {
        // Returns silently when not device owner or below R; no error reaches the caller.
        if (!isDeviceOwner() || Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return;
        }
        devicePolicyManager.setAutoTimeEnabled(adminComponent, enable);
    }

    /**
     * 管理者の種類に応じたユーザー制限を適用する。
     */
    public void applyUserRestrictions(final UserManagerPolicy policy) {
        // The first matching role picks the allowed keys: organization-owned with a parent
        // instance in use, then device owner, then profile owner without affiliation, then an
        // affiliated managed profile. The first case needs parentPolicyManager to be non-null,
        // because otherwise the effective manager is the own one and the comparison fails.
        List<String> keys;
        if (isOrganizationOwnedWithManagedProfile() && getEffectivePolicyManager() == parentPolicyManager) {
            keys = UserManagerPolicy.ALLOWED_PHYSICAL_RESTRICTIONS;
        } else if (isDeviceOwner()) {
            keys = UserManagerPolicy.ALLOWED_USER_RESTRICTIONS;
        } else if (isProfileOwner() && !isManagedProfileWithAffiliation()) {
            keys = UserManagerPolicy.ALLOWED_SECURE_RESTRICTIONS;
        } else if (isManagedProfileWithAffiliation()) {
            keys = UserManagerPolicy.ALLOWED_PROFILE_RESTRICTIONS;
        } else {
            return;
        }
        for (final String key : keys) {
            if (policy.contains2(key)) {
                // A stored "1" means allowed and clears the restriction; any other stored value,
                // such as "0", adds it.
                setUserRestrictionFlag(key, "1".equals(policy.getString(key)));
            }
        }
    }

    public PasswordQuality getPasswordQualityLevel() {
        // An inactive admin reports UNSPECIFIED rather than reading the platform value.
        if (devicePolicyManager.isAdminActive(adminComponent)) {
            return PasswordQuality.fromPolicyValue(getEffectivePolicyManager().getPasswordQuality(adminComponent));
        }
        return PasswordQuality.UNSPECIFIED;
    }

    /**
     * 日時・時間の自動設定ポリシー Device Owner が実行する。
     */
    public void setAutoTimeRequiredPolicy(boolean value) {
        if (!isDeviceOwner()) {
            return;
        }
        // On R+, true turns automatic time on and adds DISALLOW_CONFIG_DATE_TIME, while false only
        // clears that restriction and leaves automatic time as it is. Below R the older
        // setAutoTimeRequired flag is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (value) {
                setAutoTimeEnabled(true);
            }
            setUserRestrictionFlag(UserManager.DISALLOW_CONFIG_DATE_TIME, !value);
        } else {
            devicePolicyManager.setAutoTimeRequired(adminComponent, value);
        }
    }

    public void unhidePlayStore() {
        if (!isDeviceOrProfileOwner()) {
            return;
        }
        // Only acts when the package is currently hidden. Unhiding goes through setAppHidden, so
        // the chrome special case there does not apply to this package.
        if (devicePolicyManager.isApplicationHidden(adminComponent, "com.android.vending")) {
            showApplication("com.android.vending");
        }
    }

    @TargetApi(14)
    public void setCameraDisabledState(boolean disabled) {
        // Requires the camera policy to be granted. The effective manager is used, so a controller
        // with a parent instance disables the camera through the parent.
        if (hasGrantedPolicy(DeviceAdminInfo.USES_POLICY_DISABLE_CAMERA)) {
            try {
                getEffectivePolicyManager().setCameraDisabled(adminComponent, disabled);
            } catch (SecurityException e) {
                Logger.warnWithError("Unable to setCameraDisabled", e);
            }
        }
    }

    @TargetApi(26)
    public long getRequiredStrongAuthTimeoutMs() {
        // Returns 0 when not device or profile owner or below O; otherwise returns the platform
        // value.
        if (!isDeviceOrProfileOwner() || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return 0;
        }
        return devicePolicyManager.getRequiredStrongAuthTimeout(adminComponent);
    }

    /**
     * Work Profile 側のアプリがディバイスのアプリに直接アクセスすることを許可する
     */
    @TargetApi(30)
    public void applyCrossProfilePackages(final CrossProfileAppPreferences crossProfileApps) {
        // Only for a profile owner on API 30+. A null package set leaves the current cross-profile
        // packages untouched; otherwise the given set replaces them.
        if (30 <= Build.VERSION.SDK_INT && isProfileOwner()) {
            final Set<String> packageNames = crossProfileApps.getPackageNames();
            if (packageNames == null) {
                return;
            }
            devicePolicyManager.setCrossProfilePackages(adminComponent, packageNames);
        }
    }

    @TargetApi(24)
    public void suspendLaunchableApps() {
        if (!isDeviceOrProfileOwner()) {
            return;
        }
        // Suspends the package of every launcher activity except com.android.vending. Packages
        // already suspended are skipped, and unknown packages are printed and skipped.
        List<ResolveInfo> activities = getLauncherActivities();
        for (ResolveInfo app : activities) {
            String packageName = app.activityInfo.packageName;
            if ("com.android.vending".equals(packageName)) {
                continue;
            }
            try {
                if (!devicePolicyManager.isPackageSuspended(adminComponent, packageName)) {
                    setPackageSuspended(packageName, true);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    public void applyCrossProfileIntentFilters(CrossProfileFilterList list) {
        // Clears every existing filter before the null check, so a null list leaves no
        // cross-profile intent filters at all and a non-null list replaces the old ones.
        devicePolicyManager.clearCrossProfileIntentFilters(adminComponent);
        if (list == null) {
            return;
        }
        // Each stored entry supplies its own IntentFilter and direction flag.
        for (FilterEntry entry : (Iterable<FilterEntry>) list) {
            devicePolicyManager.addCrossProfileIntentFilter(adminComponent, entry.getFilter(), entry.getFlag());
        }
    }

    @TargetApi(24)
    public void uninstallAllUserCaCertificates() {
        if (!isDeviceOrProfileOwner() || Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return;
        }
        devicePolicyManager.uninstallAllUserCaCerts(adminComponent);
    }

    public EncryptionSupport getStorageEncryptionState() {
        // Only reads the status when the encryption policy is granted. Below M a default-built
        // EncryptionSupport is returned; a SecurityException or a missing grant gives Unsupported.
        if (hasStorageEncryptionPolicy()) {
            try {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    return EncryptionSupport.builder().build();
                }
                return EncryptionSupport.fromStatus(devicePolicyManager.getStorageEncryptionStatus());
            } catch (SecurityException e) {
                Logger.warnWithError("Unable to getStorageEncryptionStatus", e);
            }
        }
        return EncryptionSupport.Unsupported;
    }

    public void applyCrossProfileWidgetProviders(final AfwCrossProfileWidgetProviderInfo widgetProviderInfo) {
        // Walks the registered providers: ones also in the policy are removed from the policy set,
        // which changes the set returned by getPackageNames, and the rest are unregistered. What
        // remains in the set is then added. Example: registered {a,b}, policy {b,c} removes a and
        // adds c.
        final Set<String> packageNames = widgetProviderInfo.getPackageNames();
        final List<String> pkgList = devicePolicyManager.getCrossProfileWidgetProviders(adminComponent);
        for (String pkg : pkgList) {
            if (packageNames != null && packageNames.contains(pkg)) {
                // already added
                packageNames.remove(pkg);
            } else {
                devicePolicyManager.removeCrossProfileWidgetProvider(adminComponent, pkg);
            }
        }
        // A null policy set leaves the providers unregistered by the loop above and adds nothing.
        if (packageNames == null) {
            return;
        }
        for (String pkg : packageNames) {
            devicePolicyManager.addCrossProfileWidgetProvider(adminComponent, pkg);
        }
    }

    @TargetApi(24)
    public void uninstallCaCertificate(File certFile) {
        if (!isDeviceOrProfileOwner() || Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return;
        }
        try {
            // Reads the file, keeps only the PEM block and passes its bytes, in the default
            // charset, to the manager. Null file content stops early, and any exception is
            // printed.
            String pem = FileUtils.readFileToString(certFile);
            if (pem == null) {
                return;
            }
            pem = CertFile.extractPemBlock(pem);
            devicePolicyManager.uninstallCaCert(adminComponent, pem.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 提供元不明のアプリのインストール許可・禁止を設定する
     *
     * @param enabled true=許可 false=禁止
     */
    public void setUnknownSourcesAllowed(boolean enabled) {
        // Does nothing unless profile owner; the actual change is made by UnknownSourcesToggle.
        if (!isProfileOwner()) return;
        UnknownSourcesToggle toggle = new UnknownSourcesToggle(appContext, adminComponent);
        if (enabled) {
            toggle.allowUnknownSources();
        } else {
            toggle.blockUnknownSources();
        }
    }

    @TargetApi(24)
    public void applyPackageSuspension(RestrictAppPolicy policy) {
        if (!isDeviceOrProfileOwner()) {
            return;
        }
        // Lists every installed package, including uninstalled-but-kept and disabled ones, and
        // checks the current suspension of each.
        PackageManagerWrapper pm = new PackageManagerWrapper(appContext);
        DefaultAllowedAppList allowedAppList = new DefaultAllowedAppList(appContext, pm);
        List<PackageInfo> pil = pm.getInstalledPackages(PackageManager.MATCH_UNINSTALLED_PACKAGES | PackageManager.MATCH_DISABLED_COMPONENTS);
        for (PackageInfo info : pil) {
            String packageName = info.packageName;
            try {
                boolean alreadySuspended = devicePolicyManager.isPackageSuspended(adminComponent, packageName);
                // With a null policy every suspended package is unsuspended. With a policy, only
                // packages that canUse allows are unsuspended; all others keep their current
                // suspension state.
                if (policy == null) {
                    if (alreadySuspended) {
                        setPackageSuspended(packageName, false);
                    }
                    continue;
                }
                boolean policyApplied = policy.canUse(packageName, allowedAppList);
                if (policyApplied) {
                    if (alreadySuspended) {
                        setPackageSuspended(packageName, false);
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @TargetApi(24)
    public Bundle getUserRestrictionsBundle() {
        return devicePolicyManager.getUserRestrictions(adminComponent);
    }

    public void setFactoryResetProtectionLegacy(boolean enabled, String factoryResetProtectionId) {
        if (!isDeviceOrProfileOwner()) {
            return;
        }
        // Starts from the existing gms restrictions bundle so other keys survive. The disable flag
        // is the inverse of enabled, and the admin account is set only when enabled with a
        // non-empty id, otherwise null; the broadcast is sent after the bundle is stored.
        Bundle bundle = devicePolicyManager.getApplicationRestrictions(adminComponent, "com.google.android.gms");
        bundle.putBoolean("disableFactoryResetProtectionAdmin", !enabled);
        if (enabled && !TextUtils.isEmpty(factoryResetProtectionId)) {
            bundle.putString("factoryResetProtectionAdmin", factoryResetProtectionId);
        } else {
            bundle.putString("factoryResetProtectionAdmin", null);
        }
        devicePolicyManager.setApplicationRestrictions(adminComponent, "com.google.android.gms", bundle);
        Intent intent = new Intent("com.google.android.gms.auth.FRP_CONFIG_CHANGED");
        appContext.sendBroadcast(intent);
    }

    @TargetApi(24)
    public void unsuspendAllPackages() {
        LockStateManager lockStateManager = new LockStateManager(appContext);
        // Nothing is unsuspended while LockStateManager reports the locked state, or when not
        // device or profile owner.
        if (!isDeviceOrProfileOwner() || lockStateManager.isLockedState()) {
            return;
        }
        PackageManagerWrapper pm = new PackageManagerWrapper(appContext);
        List<PackageInfo> pil = pm.getInstalledPackages(PackageManager.MATCH_UNINSTALLED_PACKAGES | PackageManager.MATCH_DISABLED_COMPONENTS);
        for (PackageInfo info : pil) {
            String packageName = info.packageName;
            try {
                if (devicePolicyManager.isPackageSuspended(adminComponent, packageName)) {
                    setPackageSuspended(packageName, false);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @TargetApi(24)
    public String getWifiMacAddress() {
        return devicePolicyManager.getWifiMacAddress(adminComponent);
    }

    /**
     * FRPポリシーを設定する
     *
     * @param enabled trueだとFRP有効、そうでなければ無効
     * @param factoryResetProtectionId FRPを維持するためのアカウントID
     */
    @TargetApi(30)
    public void setFactoryResetProtectionPolicy(boolean enabled, String factoryResetProtectionId) {
        if (!isDeviceOrProfileOwner()) {
            return;
        }
        // The account list stays empty when protection is off or the id is empty, so enabling
        // without an id sets protection with no accounts.
        FactoryResetProtectionPolicy.Builder builder = new FactoryResetProtectionPolicy.Builder();
        List<String> frpAccountList = new ArrayList<>();
        if (enabled && !TextUtils.isEmpty(factoryResetProtectionId)) {
            frpAccountList.add(factoryResetProtectionId);
        }
        builder.setFactoryResetProtectionEnabled(enabled);
        builder.setFactoryResetProtectionAccounts(frpAccountList);
        devicePolicyManager.setFactoryResetProtectionPolicy(adminComponent, builder.build());
        Intent intent = new Intent("com.google.android.gms.auth.FRP_CONFIG_CHANGED");
        appContext.sendBroadcast(intent);
    }

    public void wipeDeviceWithDefaultFlags() {
        // WIPE_EXTERNAL_STORAGE is set on KitKat or later and on the listed models.
        // WIPE_RESET_PROTECTION_DATA is added for a device owner with a force-wipe command on
        // LMR1+, or for an organization-owned profile with a private force-wipe command. Example:
        // device owner on API 30 with force wipe gets both flags.
        int flag = 0;
        final String buildModel = Build.MODEL;
        if (buildModel.equals("HW-01E")
                || buildModel.equals("SO-02E")
                || buildModel.equals("SO-03E")
                || buildModel.equals("V-T500-WJ")
                || buildModel.equals("SOL21")
                || Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            flag = DevicePolicyManager.WIPE_EXTERNAL_STORAGE;
        }
        EmergencyCommandInfo info = new EmergencyCommandInfo(appContext);
        if ((isDeviceOwner() && info.isForceWipeCommand() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1)
                || (isOrganizationOwnedWithManagedProfile() && info.isForcePrivateWipeCommand()))
        {
            flag |= DevicePolicyManager.WIPE_RESET_PROTECTION_DATA;
        }
        wipeDevice(flag);
    }

    /**
     * 指定したエイリアスの鍵を、指定したアプリが利用できるようにする。
     */
    @TargetApi(30)
    public boolean grantKeyPairToApp(final String alias,
                                     final String targetApp) {
        // Returns false without calling the platform when not device or profile owner, below R, or
        // when alias or app name is empty.
        if (!isDeviceOrProfileOwner() || Build.VERSION.SDK_INT < Build.VERSION_CODES.R ||
                TextUtils.isEmpty(alias) || TextUtils.isEmpty(targetApp)) return false;
        try {
            return devicePolicyManager.grantKeyPairToApp(adminComponent, alias, targetApp);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void wipeDevice(int flags) {
        // Only runs for an active admin. A device owner first clears DISALLOW_FACTORY_RESET (the
        // flag true clears it) and then pauses 400 ms. If the sleep is interrupted, the exception
        // is logged and no wipe happens.
        if (devicePolicyManager.isAdminActive(adminComponent)) {
            try {
                // Lift the factory reset restriction before wiping.
                if (isDeviceOwner()) {
                    setUserRestrictionFlag(UserManager.DISALLOW_FACTORY_RESET, true);
                    Thread.sleep(400);
                }

                // A profile owner on P+ with a non-empty wipe message wipes through its own
                // manager with that reason and returns. Otherwise the effective manager wipes,
                // which is the parent instance when one exists.
                if (isProfileOwner() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    String wipeMsg = PolicyUtils2.getEmergencyPolicy(appContext).getWipeMsg();
                    if (!TextUtils.isEmpty(wipeMsg)) {
                        devicePolicyManager.wipeData(flags, wipeMsg);
                        return;
                    }
                }
                DevicePolicyManager pm = getEffectivePolicyManager();
                pm.wipeData(flags);
            } catch (SecurityException | InterruptedException e) {
                Logger.warnWithError("Unable to wipeData", e);
            }
        }
    }

    public boolean hasCameraPolicy() {
        return hasGrantedPolicy(DeviceAdminInfo.USES_POLICY_DISABLE_CAMERA);
    }

    public boolean hasTrustAgentPolicy() {
        // SC-02E is always treated as granted.
        if (!Build.MODEL.equals("SC-02E")) {
            return hasGrantedPolicy(DeviceAdminInfo.USES_POLICY_DISABLE_KEYGUARD_FEATURES);
        }
        return true;
    }

    @TargetApi(11)
    public void setPasswordHistoryLength(int length) {
        // Negative lengths are ignored; 0 is passed through to the effective manager.
        if (length >= 0 && devicePolicyManager.isAdminActive(adminComponent)) {
            try {
                getEffectivePolicyManager().setPasswordHistoryLength(adminComponent, length);
            } catch (SecurityException e) {
                Logger.warnWithError("setHistoryLength", e);
            }
        }
    }

    public boolean hasStorageEncryptionPolicy() {
        return hasGrantedPolicy(DeviceAdminInfo.USES_ENCRYPTED_STORAGE);
    }

    @TargetApi(17)
    public void setKeyguardDisabledFeatures(int features) {
        setKeyguardDisabledFeaturesWithParent(features, false);
    }

    public boolean hasExpirePasswordPolicy() {
        return hasGrantedPolicy(DeviceAdminInfo.USES_POLICY_EXPIRE_PASSWORD);
    }

    @TargetApi(17)
    public void setKeyguardDisabledFeaturesWithParent(int features, boolean useParent) {
        DevicePolicyManager dpm = useParent ? getEffectivePolicyManager() : devicePolicyManager;
        // Same manager choice as setTrustAgentConfigWithParent, and only applied when the
        // keyguard-features policy is granted.
        if (hasGrantedPolicy(DeviceAdminInfo.USES_POLICY_DISABLE_KEYGUARD_FEATURES)) {
            try {
                dpm.setKeyguardDisabledFeatures(adminComponent, features);
            } catch (SecurityException e) {
                Logger.warnWithError("Unable to setKeyguardDisabledFeatures", e);
            }
        }
    }

    public boolean isDeviceFullySupported() {
        // Reads all four policy grants first. When not device or profile owner, the MdmPolicies
        // check and then the enterprise-permission check can each return false early; otherwise
        // the result needs an active admin and all four grants.
        boolean encryptionOK = hasStorageEncryptionPolicy();
        boolean cameraOK = hasCameraPolicy();
        boolean trustAgentOK = hasTrustAgentPolicy();
        boolean passwordExpieryOK = hasExpirePasswordPolicy();
        if (!isDeviceOrProfileOwner()) {
            if (MdmPolicies.isSupported() && !MdmPolicies.canUseAllPolicies(this)) {
                return false;
            } else if (((SppmApplication) appContext.getApplicationContext()).hasEnterpriseAdminPermission()
                    && !GalaxyIntents.isStorageEncryptionSatisfied(this))
            {
                return false;
            }
        }
        return isAdminActive() && encryptionOK && cameraOK && trustAgentOK && passwordExpieryOK;
    }

    @TargetApi(30)
    public void setLocationEnabledPolicy(final boolean enabled) {
        if (!isDeviceOwner() || Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return;
        }
        devicePolicyManager.setLocationEnabled(adminComponent, enabled);
    }

    @TargetApi(11)
    public boolean hasGrantedPolicy(int policy) {
        // -1 is what getDeviceAdminInfoConstant returns for an unknown constant and counts as
        // granted. An inactive admin or a SecurityException gives false.
        if (policy == -1) {
            return true;
        }
        if (devicePolicyManager.isAdminActive(adminComponent)) {
            try {
                return devicePolicyManager.hasGrantedPolicy(adminComponent, policy);
            } catch (SecurityException e) {
                Logger.warnWithError("Unable to hasGrantedPolicy", e);
            }
        }
        return false;
    }

    @TargetApi(28)
    public void setLockTaskFeatures(int flags) {
        devicePolicyManager.setLockTaskFeatures(adminComponent, flags);
    }

    public void hideLaunchableApps() {
        if (!isDeviceOrProfileOwner()) {
            return;
        }
        // Hides the package of each launcher activity except com.android.vending when it is not
        // already hidden. hideApplicationIfInstalled skips packages without a launch intent, and
        // chrome may be suspended instead of hidden.
        List<ResolveInfo> activities = getLauncherActivities();
        for (ResolveInfo app : activities) {
            String packageName = app.activityInfo.packageName;
            if ("com.android.vending".equals(packageName)) {
                continue;
            }
            if (!devicePolicyManager.isApplicationHidden(adminComponent, packageName)) {
                hideApplicationIfInstalled(packageName);
            }
        }
    }

    public boolean setSelfAsLockTaskPackage(Context context) {
        if (!isDeviceOwner()) {
            return false;
        }
        // setLockTaskPackage repeats the device owner check and replaces the lock task list with
        // only this app.
        return setLockTaskPackage(context.getPackageName());
    }

    public boolean installCaCertificate(File certFile) {
        if (!isDeviceOrProfileOwner()) {
            return false;
        }
        try {
            // Reads the file, extracts the PEM block and returns the manager's install result.
            // Null content, no owner role, or any exception gives false.
            String pem = FileUtils.readFileToString(certFile);
            if (pem == null) {
                return false;
            }
            pem = CertFile.extractPemBlock(pem);
            return devicePolicyManager.installCaCert(adminComponent, pem.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @TargetApi(24)
    public void setLongSupportMessage(String message) {
        if (!isDeviceOrProfileOwner() || Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return;
        }
        devicePolicyManager.setLongSupportMessage(adminComponent, message);
    }

    public boolean installKeyPairCertificate(PemKeyFile keyFile, CertFile certFile, String certAlias) {
        if (!isDeviceOrProfileOwner()) {
            return false;
        }

        try {
            // Reads the private key and certificate and installs them as a pair under certAlias;
            // any failure while reading or installing is printed and gives false.
            PrivateKey key = keyFile.readPrivateKey();
            Certificate cert = certFile.toCertificate();
            return devicePolicyManager.installKeyPair(adminComponent, key, cert, certAlias);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @TargetApi(30)
    public void setManagedProfileMaximumTimeOff(long timeoutMs) {
        devicePolicyManager.setManagedProfileMaximumTimeOff(adminComponent, timeoutMs);
    }

    public boolean isAccountTypeManagementDisabled(String accountType) {
        // A null array from the platform means nothing is disabled, so the method returns false.
        String[] disabledAccountSources = devicePolicyManager.getAccountTypesWithManagementDisabled();
        return disabledAccountSources != null &&
                Arrays.asList(disabledAccountSources).contains(accountType);
    }

    public void setMaxFailedPasswordsForWipe(int maxFailures) {
        // Zero and negative counts are ignored, so this method cannot clear an existing limit.
        if (maxFailures > 0 && devicePolicyManager.isAdminActive(adminComponent)) {
            try {
                getEffectivePolicyManager().setMaximumFailedPasswordsForWipe(adminComponent, maxFailures);
            } catch (SecurityException e) {
                Logger.warnWithError("Unable to setMaximumFailedPasswordsForWipe", e);
            }
        }
    }

    public boolean isXperiaAdminBlocked() {
        // True only when the own admin is active, MdmPolicies is supported,
        // MdmPolicies.RECEIVER_COMPONENT is among the device admin receivers, canUseAllPolicies
        // holds and that receiver is not active. The scan stops at the first match.
        boolean blockableAdmin = false;
        if (isAdminActive()) {
            if (MdmPolicies.isSupported()) {
                List<ComponentName> admins = getDeviceAdminComponents();
                for (ComponentName admin : admins) {
                    if (admin.equals(MdmPolicies.RECEIVER_COMPONENT)) {
                        if (MdmPolicies.canUseAllPolicies(this)) {
                            if (!isAdminActiveFor(MdmPolicies.RECEIVER_COMPONENT)) {
                                blockableAdmin = true;
                            }
                        }
                        break;
                    }
                }
            }
        }
        return blockableAdmin;
    }

    public void setMaximumTimeToLock(long timeMillis) {
        // Negative input is ignored. The input is multiplied by 1000 before use as milliseconds,
        // so 30 becomes 30000, or 30001 on the listed model.
        if (0 <= timeMillis) {
            // On dtab01 one extra millisecond is added.
            long maxLockTime;
            if (Build.MODEL.equals("dtab01")) {
                maxLockTime = (timeMillis * 1000) + 1;
            } else {
                maxLockTime = timeMillis * 1000;
            }
            if (devicePolicyManager.isAdminActive(adminComponent)) {
                try {
                    getEffectivePolicyManager().setMaximumTimeToLock(adminComponent, maxLockTime);
                } catch (SecurityException e) {
                    Logger.warnWithError("Unable to setMaximumTimeToLock", e);
                }
            }
        }
    }

    public void requestDpcSupportCall(final String performedSource) {
        // Asks WorkEnvironmentManager to add a work account for the given source, and
        // WorkAccountListener receives the result.
        final WorkEnvironmentManager workEnvironmentManager = new WorkEnvironmentManager(appContext, adminComponent);
        workEnvironmentManager.addAndroidForWorkAccount(performedSource, new WorkAccountListener(this));
    }

    public boolean isGalaxyRestricted() {
        SppmApplication application = (SppmApplication) appContext.getApplicationContext();
        // Needs all five conditions: own admin active, isKnoxApiSupported, no enterprise admin
        // permission, the named mod package installed, and AdminComponents.ADMIN_RECEIVER not
        // active.
        return isAdminActive() && SppmApplication.isKnoxApiSupported() && !application.hasEnterpriseAdminPermission() &&
                PolicyUtils2.isPackageInstalled(appContext, "jp.co.quarorex.android.sppm.mod.galaxy") &&
                !isAdminActiveFor(AdminComponents.ADMIN_RECEIVER);
    }

    public void addPreferredActivity(ReceiverFilter filter) {
        if (null != filter) {
            // Adds one persistent preferred activity without clearing any existing ones; a null
            // filter is ignored.
            devicePolicyManager.addPersistentPreferredActivity(adminComponent, filter.getFilter(), filter.getComponent());
        }
    }

    public boolean isSharpRestricted() {
        // True when the named mod package is installed and AdminHelper.ADMIN_COMPONENT is not an
        // active admin.
        return PolicyUtils2.isPackageInstalled(appContext, "jp.co.quarorex.android.sppm.mod.sharp") &&
                !isAdminActiveFor(AdminHelper.ADMIN_COMPONENT);
    }

    public void setPasswordMinimumLengthIfAllowed(int length) {
        if (devicePolicyManager.isAdminActive(adminComponent)) {
            // The minimum length is only set when PasswordQuality reports a level from 1 to 5 for
            // the current quality; any other level leaves it unchanged.
            int quality = getEffectivePolicyManager().getPasswordQuality(adminComponent);
            switch (PasswordQuality.fromPolicyValue(quality).getLevel()) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                    try {
                        getEffectivePolicyManager().setPasswordMinimumLength(adminComponent, length);
                    } catch (SecurityException e) {
                        Logger.warnWithError("Unable to setPasswordMinimumLength", e);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public void applyRestrictAppPolicy(final RestrictAppPolicy policy) {
        // Not forced, so on O+ nothing is applied while the device is in the locked state.
        applyAppPolicyToAllPackages(policy, false);
    }

    /**
     * @return 管理者であるか?
     */
    public boolean isDeviceOrProfileOwner() {
        return isDeviceOwner() || isProfileOwner();
    }

    public void setPasswordMinimumLetters(int minLetters) {
        if (devicePolicyManager.isAdminActive(adminComponent)) {
            int quality = getEffectivePolicyManager().getPasswordQuality(adminComponent);
            // The character-class minimums here and in the sibling setters are only set when the
            // current quality maps to level 5; at any other level the call is skipped.
            if (PasswordQuality.fromPolicyValue(quality).getLevel() == 5) {
                try {
                    getEffectivePolicyManager().setPasswordMinimumLetters(adminComponent, minLetters);
                } catch (SecurityException e) {
                    Logger.warnWithError("Unable to setPasswordMinimumLetters", e);
                }
            }
        }
    }

    public void applyRestrictAppPolicyToPackage(final RestrictAppPolicy policy, final String packageName) {
        applyAppPolicyToPackage(policy, packageName, false);
    }

    public boolean isPasswordSufficient() {
        if (devicePolicyManager.isAdminActive(adminComponent)) {
            try {
                // An inactive admin, SecurityException or IllegalStateException all give true, so
                // callers never see an insufficient password when the state cannot be read.
                return getEffectivePolicyManager().isActivePasswordSufficient();
            } catch (SecurityException e) {
                Logger.warnWithError("Unable to isActivePasswordSufficient", e);
                return true;
            } catch (IllegalStateException e) {
                Logger.warnWithError("Unable to isActivePasswordSufficient", e);
                return true;
            }
        }
        return true;
    }

    public void setPasswordMinimumLowerCase(int minLowerCase) {
        if (devicePolicyManager.isAdminActive(adminComponent)) {
            int quality = getEffectivePolicyManager().getPasswordQuality(adminComponent);
            if (PasswordQuality.fromPolicyValue(quality).getLevel() == 5) {
                try {
                    getEffectivePolicyManager().setPasswordMinimumLowerCase(adminComponent, minLowerCase);
                } catch (SecurityException e) {
                    Logger.warnWithError("Unable to setPasswordMinimumLowerCase", e);
                }
            }
        }
    }

    /**
     * ロック中でもアプリポリシーをすべてのパッケージに適用する。
     */
    @TargetApi(26)
    public void applyRestrictAppLockPolicy(final RestrictAppLockPolicy policy) {
        // Forced, so the policy reaches every package even while LockStateManager reports the
        // locked state.
        applyAppPolicyToAllPackages(policy, true);
    }

    public boolean isAdminActive() {
        return isAdminActiveFor(adminComponent);
    }

    public void setPasswordMinimumNonLetter(int minNonLetter) {
        if (devicePolicyManager.isAdminActive(adminComponent)) {
            int quality = getEffectivePolicyManager().getPasswordQuality(adminComponent);
            if (PasswordQuality.fromPolicyValue(quality).getLevel() == 5) {
                try {
                    getEffectivePolicyManager().setPasswordMinimumNonLetter(adminComponent, minNonLetter);
                } catch (SecurityException e) {
                    Logger.warnWithError("Unable to setPasswordMinimumNonLetter", e);
                }
            }
        }
    }

    /**
     * ロック中でもアプリポリシーを指定したパッケージに適用する。
     */
    public void applyRestrictAppLockToPackage(final RestrictAppLockPolicy policy, final String packageName) {
        // Forced like applyRestrictAppLockPolicy, for a single package.
        applyAppPolicyToPackage(policy, packageName, true);
    }

    public boolean isAdminActiveFor(ComponentName admin) {
        return devicePolicyManager.isAdminActive(admin);
    }

    public void setPasswordMinimumNumeric(int minNumeric) {
        if (devicePolicyManager.isAdminActive(adminComponent)) {
            int quality = getEffectivePolicyManager().getPasswordQuality(adminComponent);
            if (PasswordQuality.fromPolicyValue(quality).getLevel() == 5) {
                try {
                    getEffectivePolicyManager().setPasswordMinimumNumeric(adminComponent, minNumeric);
                } catch (SecurityException e) {
                    Logger.warnWithError("Unable to setPasswordMinimumNumeric", e);
                }
            }
        }
    }

    public boolean isCompanyOwnedManagedProfile() {
        // False below O. Otherwise true when this app is device owner and CompInfo reports the
        // profile as active.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false;
        }
        CompInfo compInfo = new CompInfo(appContext);
        return isDeviceOwner() && compInfo.isProfileActive();
    }

    public void setPasswordMinimumSymbols(int minSymbols) {
        if (devicePolicyManager.isAdminActive(adminComponent)) {
            int quality = getEffectivePolicyManager().getPasswordQuality(adminComponent);
            if (PasswordQuality.fromPolicyValue(quality).getLevel() == 5) {
                try {
                    getEffectivePolicyManager().setPasswordMinimumSymbols(adminComponent, minSymbols);
                } catch (SecurityException e) {
                    Logger.warnWithError("Unable to setPasswordMinimumSymbols", e);
                }
            }
        }
    }

    /**
     * @return 管理対象プロファイルで、アフィリエーションIDが設定されている場合だけtrue
     */
    public boolean isManagedProfileWithAffiliation() {
        // On O+ with an owner role, true only for a managed profile whose affiliation id set is
        // non-empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && isDeviceOrProfileOwner()) {
            Set<String> ids = devicePolicyManager.getAffiliationIds(adminComponent);
            return devicePolicyManager.isManagedProfile(adminComponent) && !ids.isEmpty();
        }
        return false;
    }

    public void setPasswordMinimumUpperCase(int minUpperCase) {
        if (devicePolicyManager.isAdminActive(adminComponent)) {
            int quality = getEffectivePolicyManager().getPasswordQuality(adminComponent);
            if (PasswordQuality.fromPolicyValue(quality).getLevel() == 5) {
                try {
                    getEffectivePolicyManager().setPasswordMinimumUpperCase(adminComponent, minUpperCase);
                } catch (SecurityException e) {
                    Logger.warnWithError("Unable to setPasswordMinimumUpperCase", e);
                }
            }
        }
    }

    /**
     * アプリポリシーを適用する。
     *
     * @param policy the {@link RestrictAppPolicy} obj.
     */
    public void applyAllRestrictions(final RestrictAppPolicy policy) {
        // Applies hiding or suspension through applyRestrictAppPolicy first, then uninstall
        // blocks; each call makes its own role check.
        applyRestrictAppPolicy(policy);
        applyUninstallBlocks(policy);
    }

    /**
     * SPPMがデバイスオーナーか?
     *
     * @return デバイスオーナーである?
     */
    public boolean isDeviceOwner() {
        // False when the own admin is inactive, even if the platform still lists the package as
        // device owner.
        if (isAdminActive()) {
            String packageName = adminComponent.getPackageName();
            return devicePolicyManager.isDeviceOwnerApp(packageName);
        }
        return false;
    }

    /**
     * @param policy {@link RestrictAppPolicy} obj.
     */
    public void applyRestrictionsToPackage(final RestrictAppPolicy policy, final String packageName) {
        applyRestrictAppPolicyToPackage(policy, packageName);
        applyUninstallBlockForPackage(policy, packageName);
    }

    /** 端末セキュリティの設定 */
    public void setPasswordQualityPolicy(PasswordQuality requiredQuality) {
        // Passes the numeric platform value of the requested quality to
        // setPasswordQualityInternal.
        setPasswordQualityInternal(requiredQuality.getValue());
    }

    @TargetApi(30)
    public boolean isOrganizationOwnedWithManagedProfile() {
        // Short-circuits below R, so the newer manager method is never called there.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && devicePolicyManager.isOrganizationOwnedDeviceWithManagedProfile();
    }

    public void setPasswordQualityFromInt(int passcodePolicy) {
        setPasswordQualityPolicy(PasswordQuality.fromInt(passcodePolicy));
    }

    public boolean isDeviceLocked(Context context) {
        LockPreferences lock = new LockPreferences(context);
        ComplianceActionPreferences cap = new ComplianceActionPreferences(context);
        // Returns true whenever this app is not profile owner. For a profile owner it is true only
        // on an organization-owned managed profile with the private lock type, where the private
        // lock command is LOCK or the state is one of the four listed lock states.
        if (!isProfileOwner() || (isOrganizationOwnedWithManagedProfile() && cap.isPrivateLockType()
                && (lock.getPrivateLockCommand() == LockAction.LOCK
                || lock.getLockState() == LockState.LOCKED_BY_NO_CONNECT
                || lock.getLockState() == LockState.LOCKED_BY_NO_LOGIN
                || lock.getLockState() == LockState.LOCKED_BY_PASS_FAILED
                || lock.getLockState() == LockState.LOCKED_BY_TEL)))
        {
            return true;
        }
        return false;
    }

    @TargetApi(30)
    public boolean isPersonalAppsSuspended() {
        // Compares the whole reason mask, so true only when profile timeout is the single reason;
        // a mask with another bit also set gives false.
        return getPersonalAppsSuspendedReason() == DevicePolicyManager.PERSONAL_APPS_SUSPENDED_PROFILE_TIMEOUT;
    }

    /**
     * 権限ポリシーを設定します。
     *
     * @param policy 権限ポリシー文字列
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void setPermissionPolicyFromString(final String policy) {
        // A policy string that PermissionUtils maps to -1 changes nothing; platform failures are
        // printed.
        int policyType = PermissionUtils.toPolicyGrantState(policy);
        if (policyType == -1) return;
        try {
            devicePolicyManager.setPermissionPolicy(adminComponent, policyType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @TargetApi(23)
    public boolean isSetupComplete() {
        DisallowOutgoingCallsPolicy policy = new DisallowOutgoingCallsPolicy(appContext);
        // True when not device or profile owner, or when DisallowOutgoingCallsPolicy reports
        // outgoing calls disallowed; false otherwise.
        if (!isDeviceOrProfileOwner() || policy.isOutgoingCallsDisallowed()) {
            return true;
        }
        return false;
    }

    /**
     * @return SPPMがプロファイルオーナーか?
     */
    public boolean isProfileOwner() {
        if (isAdminActive()) {
            String packageName = adminComponent.getPackageName();
            // Like isDeviceOwner, this gives false when the own admin is inactive.
            return devicePolicyManager.isProfileOwnerApp(packageName);
        }
        return false;
    }

    public void applyPermittedInputMethods(PermittedImePolicy permittedImePolicy) {
        if (!isDeviceOrProfileOwner()) {
            return;
        }
        // A null package set is passed as null, which the platform treats as allowing all input
        // methods; otherwise the set is copied into a list.
        final Set<String> imeSet = permittedImePolicy.getPackageNames();
        if (imeSet == null) {
            devicePolicyManager.setPermittedInputMethods(adminComponent, null);
        } else {
            devicePolicyManager.setPermittedInputMethods(adminComponent, new ArrayList<>(imeSet));
        }
    }

    @TargetApi(23)
    public boolean isLegacySetupComplete() {
        ShareLocationPolicy policy = new ShareLocationPolicy(appContext);
        // Same shape as isSetupComplete, based on ShareLocationPolicy reporting location sharing
        // disabled.
        if (!isDeviceOrProfileOwner() || policy.isShareLocationDisabled()) {
            return true;
        }
        return false;
    }

    public void lockScreenNow() {
        if (app.util.PolicyUtils2.isUserLocked(SppmApplication.getAppContext())) {
            // lockNow is never called while the user is locked (direct boot).
            return;
        }

        // Devices in this list use the overlay lock view instead of the system lock.
        if (DeviceLockPolicy.USE_OVERLLAY_LOCK_VIEW_DEVICES.contains(Build.MODEL)) {
            return;
        }

        // After the user-locked and overlay-model checks, locks only when the admin is active,
        // through the effective manager.
        if (devicePolicyManager.isAdminActive(adminComponent)) {
            DevicePolicyManager pm = getEffectivePolicyManager();
            pm.lockNow();
        }
    }

    /**
     * @return 管理者が画面ロック (force-lock) を許可されているか
     */
    public boolean canLockScreen(Context context) {
        // Needs both an active admin and the force-lock policy grant.
        return isAdminActive() && hasGrantedPolicy(DeviceAdminInfo.USES_POLICY_FORCE_LOCK);
    }

    /**
     * @return キーガードでロックされているか
     */
    public boolean hasLockedNow() {
        KeyguardManager keyguardManager = (KeyguardManager) appContext.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager != null && keyguardManager.isKeyguardLocked();
    }

    /**
     * @return SPPMが業務用プロファイル（管理対象プロファイル）のプロファイルオーナーか
     */
    public boolean isWorkProfile() {
        // False below N or when not profile owner; otherwise asks the manager whether this is a
        // managed profile.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N || !isProfileOwner()) {
            return false;
        }
        return devicePolicyManager.isManagedProfile(adminComponent);
    }

    /**
     * @return 業務用プロファイルを管理しているか（業務用プロファイル内、またはCOMPのデバイスオーナー）
     */
    public boolean hasWorkProfile() {
        return isWorkProfile() || isCompanyOwnedManagedProfile();
    }

    /**
     * @return Wi-Fi MACアドレスを取得できるか（API 24以降のデバイスオーナー）
     */
    public boolean isMacAddressAvailable() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isDeviceOwner();
    }

    /**
     * @return 音量の変更が制限されているか
     */
    public boolean isRestricted() {
        UserManager userManager = (UserManager) appContext.getSystemService(Context.USER_SERVICE);
        // Checks DISALLOW_ADJUST_VOLUME for the current user; a missing UserManager service gives
        // false.
        return userManager != null && userManager.hasUserRestriction(UserManager.DISALLOW_ADJUST_VOLUME);
    }

    /**
     * アプリのロックタスク設定をする
     *
     * @param packages ロックタスクさせたいアプリのPackageNameの配列
     * @return セットされた場合はtrue、packagesがnullの場合はfalse
     */
    public boolean setLockTaskPackages(String[] packages) {
        // A null array leaves the list untouched and returns false. Any other array, even an empty
        // one, replaces the whole lock task list.
        if (packages == null) {
            return false;
        }
        devicePolicyManager.setLockTaskPackages(adminComponent, packages);
        return true;
    }

    public void clearPersistentPreferredActivities(String packageName) {
        // A null or empty name clears preferred activities for every installed package instead of
        // one.
        if (!TextUtils.isEmpty(packageName)) {
            devicePolicyManager.clearPackagePersistentPreferredActivities(adminComponent, packageName);
        } else {
            clearAllPersistentPreferredActivities();
        }
    }

    public void applyProvisioningIntent(final Intent intent) {
        // Self-grants dangerous permissions on M+, then marks provisioning complete and commits
        // that before any role-specific step runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) autoGrantSelfPermissions(appContext);

        final SppmUpdatePolicy updatePolicy = new SppmUpdatePolicy(appContext);
        updatePolicy.setProvisionComplete(true);
        updatePolicy.commit2();

        // Profile owner path: enables the profile. On O+, when managed accounts cannot be set up,
        // the admin extras bundle may carry an affiliation id and an account token.
        if (devicePolicyManager.isProfileOwnerApp(appContext.getPackageName())) {
            devicePolicyManager.setProfileEnabled(getAdminComponent());

            final ManagedAccountsPolicy managedAccountsPolicy = new ManagedAccountsPolicy(appContext);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !managedAccountsPolicy.canSetupManagedAccounts()) {
                PersistableBundle pb = intent.getParcelableExtra(DevicePolicyManager.EXTRA_PROVISIONING_ADMIN_EXTRAS_BUNDLE);
                if (pb != null) {
                    String affiliationId = pb.getString("jp.co.quarorex.sppm_setup.extras.AFFILIATION_ID");
                    if (!TextUtils.isEmpty(affiliationId)) {
                        Set<String> ids = new HashSet<>();
                        ids.add(affiliationId);
                        // Stores a one-element affiliation set; isManagedProfileWithAffiliation
                        // later depends on this set being non-empty.
                        devicePolicyManager.setAffiliationIds(getAdminComponent(), ids);
                    }
                    String accountToken = pb.getString("jp.co.quarorex.sppm_setup.extras.ACCOUNT_TOKEN");
                    if (!TextUtils.isEmpty(accountToken)) {
                        DevicePolicyController controller = new DevicePolicyController(appContext);
                        // A non-empty token sets up the working environment through a second
                        // controller, with ProvisionCallback holding both controllers and the
                        // token.
                        controller.setAccountListener(new ProvisionCallback(this, controller, accountToken));
                    }
                }
            }
        }
        // Either owner role registers the managed configurations proxy and restores kitting info
        // from the admin extras bundle.
        if (devicePolicyManager.isProfileOwnerApp(appContext.getPackageName())
                || devicePolicyManager.isDeviceOwnerApp(appContext.getPackageName()))
        {
            new ManagedConfigurationsProxyRegistrar(appContext, getAdminComponent()).register();
            // KITTING
            PersistableBundle pb = intent.getParcelableExtra(DevicePolicyManager.EXTRA_PROVISIONING_ADMIN_EXTRAS_BUNDLE);
            KittingInfoPreferences kitting = new KittingInfoPreferences(appContext);
            kitting.restoreFromPersistable(pb);
        }

        // A fresh controller reads the owner and affiliation state after the steps above have run.
        DevicePolicyController controller = new DevicePolicyController(appContext);
        if (controller.isManagedProfileWithAffiliation()) {
            ComponentName setupCN = new ComponentName(appContext, SPPM_Setup.class);
            int newState = PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
            // An affiliated managed profile disables the setup activity without killing the
            // process, then starts the background thread and all services.
            appContext.getPackageManager().setComponentEnabledSetting(setupCN, newState, PackageManager.DONT_KILL_APP);
            ((SppmApplication) appContext.getApplicationContext()).startBackgroundThread();
            app.util.PolicyUtils2.startAllServices(appContext);
        } else if (controller.isProfileOwner()) {
            // A non-affiliated profile owner starts the attestation test only below Q; on Q+
            // nothing more is started here.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                AttestationTestActivity.startWithIntent(appContext, intent);
            }
        } else {
            // Any other case starts the setup activity below Q or the success activity on Q+. Both
            // carry the original extras and NEW_TASK, which is needed to start an activity from an
            // application context.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                Intent setup = new Intent(appContext, SPPM_Setup.class);
                setup.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                setup.putExtras(intent);
                appContext.startActivity(setup);
            } else {
                Intent setup = new Intent(appContext, ProvisioningSuccessfulActivity.class);
                setup.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                setup.putExtras(intent);
                appContext.startActivity(setup);
            }
        }
    }

    public void applyPreferredActivities(PreferredActivityStore preferredActivityStore) {
        // A null store leaves existing preferred activities. A non-null store first clears them
        // for every installed package, then adds each stored filter.
        if (null != preferredActivityStore) {
            clearAllPersistentPreferredActivities();
            for (ReceiverFilter filter : (Iterable<ReceiverFilter>) preferredActivityStore) {
                devicePolicyManager.addPersistentPreferredActivity(adminComponent, filter.getFilter(), filter.getComponent());
            }
        }
    }

    public void disableScreenCapture() {
        if (!isDeviceOrProfileOwner()) {
            return;
        }
        // Only calls the manager when screen capture is not already disabled, and needs an owner
        // role.
        if (!devicePolicyManager.getScreenCaptureDisabled(adminComponent)) {
            devicePolicyManager.setScreenCaptureDisabled(adminComponent, true);
        }
    }

    @TargetApi(24)
    public void rebootDevice() {
        devicePolicyManager.reboot(adminComponent);
    }

    /**
     * Play ストアのアプリ制限 device_local_policy_personal を設定する。
     *
     * @param policyFilePath 設定する値。空の場合は解除する
     */
    public void setDeviceLocalPolicy(String policyFilePath) {
        // Only for an organization-owned managed profile. The existing com.android.vending
        // restrictions bundle is read so other keys survive; an empty path stores null for the
        // key.
        if (!isOrganizationOwnedWithManagedProfile()) {
            return;
        }
        Bundle bundle = devicePolicyManager.getApplicationRestrictions(adminComponent, "com.android.vending");
        if (TextUtils.isEmpty(policyFilePath)) {
            bundle.putString("device_local_policy_personal", null);
        } else {
            bundle.putString("device_local_policy_personal", policyFilePath);
        }
        devicePolicyManager.setApplicationRestrictions(adminComponent, "com.android.vending", bundle);
    }

    public void removeActiveAdmin(int messageLevel) {
        // Only acts for an active admin. The MdmPolicies check may re-enable settings. A device
        // owner then wipes through PrivacyCleaner on R+ or clears device ownership below R, and
        // finally the admin is removed.
        Logger.error("removeActiveAdmin");
        if (devicePolicyManager.isAdminActive(adminComponent)) {
            if (MdmPolicies.canDisableSettings(new DevicePolicyController(appContext))) {
                new XperiaPolicyController(appContext).setSettingsDisabled(adminComponent, false);
            }
            if (devicePolicyManager.isDeviceOwnerApp(adminComponent.getPackageName())) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    PrivacyCleaner.wipeDevice(appContext);
                } else {
                    devicePolicyManager.clearDeviceOwnerApp(adminComponent.getPackageName());
                }
            }
            devicePolicyManager.removeActiveAdmin(adminComponent);
            // Only messageLevel 0 writes the log entry; any other level removes the admin
            // silently.
            if (messageLevel == 0) {
                PolicyUtils2.writeLog(appContext, "5004", "");
            }
        }
    }

    @TargetApi(30)
    public void setPersonalAppsSuspended(boolean suspended) {
        devicePolicyManager.setPersonalAppsSuspended(adminComponent, suspended);
    }

    public void enableScreenCapture() {
        if (!isDeviceOrProfileOwner()) {
            return;
        }
        // Re-enables screen capture only when it is currently disabled and an owner role is
        // present.
        if (devicePolicyManager.getScreenCaptureDisabled(adminComponent)) {
            devicePolicyManager.setScreenCaptureDisabled(adminComponent, false);
        }
    }

    public void registerDpcSupportListener() {
        // Asks WorkEnvironmentManager to remove all work accounts, with PlayStoreCallback
        // receiving the outcome.
        final WorkEnvironmentManager workEnvironmentManager = new WorkEnvironmentManager(appContext, adminComponent);
        workEnvironmentManager.removeAllAndroidForWorkAccounts(new PlayStoreCallback(this));
    }

    /** 推奨グローバルプロキシを設定する */
    public void applyGlobalProxy(final ProxyPolicy proxyPolicy) {
        // Device owner only; a null policy leaves the current recommended proxy unchanged.
        if (!isDeviceOwner()) {
            return;
        }
        if (null != proxyPolicy) {
            devicePolicyManager.setRecommendedGlobalProxy(adminComponent, proxyPolicy.getProxyInfo());
        }
    }

    @TargetApi(26)
    public void enableChromeSystemApp() {
        // Device owner on O+ only; re-enables the chrome system package.
        if (!isDeviceOwner() || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        devicePolicyManager.enableSystemApp(adminComponent, "com.android.chrome");
    }

    /**
     * 指定したエイリアスのKeyPairを削除する。
     *
     * @param certAlias 証明書のエイリアス
     * @return 削除できればtrue
     */
    @TargetApi(24)
    public boolean removeKeyPairAlias(String certAlias) {
        // False when not device or profile owner, below N, or with an empty alias; otherwise
        // returns the manager result, and exceptions give false.
        if (!isDeviceOrProfileOwner() || Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false;
        }
        if (TextUtils.isEmpty(certAlias)) return false;
        try {
            return devicePolicyManager.removeKeyPair(adminComponent, certAlias);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @TargetApi(26)
    public void setRequiredStrongAuthTimeout(long timeoutMs) {
        // Same role and O+ gate as getRequiredStrongAuthTimeoutMs; otherwise the value goes
        // straight to the manager.
        if (!isDeviceOrProfileOwner() || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        devicePolicyManager.setRequiredStrongAuthTimeout(adminComponent, timeoutMs);
    }

    /** システムアプリを有効化します。プロファイルオーナーの場合は除外リストのアプリだけが対象です。 */
    public void enableAllSystemApps() {
        // Enables every installed system package when not profile owner. A profile owner only
        // enables packages in exemptPackages, which includes this app's own package.
        PackageManagerWrapper pm = new PackageManagerWrapper(appContext.getPackageManager());
        List<PackageInfo> infos = pm.getInstalledPackages(PackageManager.MATCH_UNINSTALLED_PACKAGES | PackageManager.MATCH_DISABLED_COMPONENTS);
        for (PackageInfo info : infos) {
            if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0
                    && (!this.isProfileOwner() || exemptPackages.contains(info.packageName)))
            {
                devicePolicyManager.enableSystemApp(adminComponent, info.packageName);
            }
        }
    }

    @TargetApi(24)
    public boolean requestBugReport() {
        return devicePolicyManager.requestBugreport(adminComponent);
    }

    @TargetApi(21)
    public void setScreenCaptureDisabledPolicy(boolean disabled) {
        // No role check is made here; the effective manager is used and a SecurityException is
        // only logged.
        try {
            getEffectivePolicyManager().setScreenCaptureDisabled(adminComponent, disabled);
        } catch (SecurityException e) {
            Logger.warnWithError("Unable to setScreenCaptureDisabled", e);
        }
    }

    public void setAccountListener(final OperationCallback callback) {
        // Hands the callback to WorkEnvironmentManager.ensureWorkingEnvironment for this admin.
        WorkEnvironmentManager workEnvironmentManager = new WorkEnvironmentManager(appContext, adminComponent);
        workEnvironmentManager.ensureWorkingEnvironment(callback);
    }

    public void applyDevicePolicy(Context context, DevPolicy devicePolicy) {
        // Applies stored policy in order: auto time, secure settings, global settings, user
        // restrictions, ADB, input methods, proxy, accounts, widgets, intent filters,
        // cross-profile apps, preferred activities, permissions, lock task, profile removal, reset
        // protection, system updates. Each store is cleared or deleted right after use.
        if (!isDeviceOrProfileOwner()) {
            return;
        }

        setAutoTimeRequiredPolicy(devicePolicy.isAutoTimeRequired());

        SecureSettingsPolicy secureSettings = new SecureSettingsPolicy(context);
        applySecureSettings(secureSettings);
        secureSettings.clear2();

        GlobalSettingsPolicy globalSettings = new GlobalSettingsPolicy(context);
        applyGlobalSettings(globalSettings);

        UserManagerPolicy userManagerPolicy = new UserManagerPolicy(context);
        applyUserRestrictions(userManagerPolicy);
        userManagerPolicy.clear2();

        // ADB setting
        final String adbSetting = globalSettings.getString(Settings.Global.ADB_ENABLED);
        if (!TextUtils.isEmpty(adbSetting)) {
            setGlobalSettingValue(Settings.Global.ADB_ENABLED, adbSetting);
        }

        globalSettings.clear2();

        PermittedImePolicy imePolicy = new PermittedImePolicy(context);
        applyPermittedInputMethods(imePolicy);
        imePolicy.clear2();

        final ProxyPolicy proxyPolicy = new ProxyPolicy(context);
        applyGlobalProxy(proxyPolicy);
        proxyPolicy.clear2();

        final AfwAccountManagementInfo acm = new AfwAccountManagementInfo(context);
        applyAccountManagementPolicy(acm);
        acm.clear2();

        final AfwCrossProfileWidgetProviderInfo widgetProviderInfo = new AfwCrossProfileWidgetProviderInfo(context);
        applyCrossProfileWidgetProviders(widgetProviderInfo);
        widgetProviderInfo.clear2();

        // Filters and preferred activities are loaded from their stores, applied, and the stores
        // are deleted afterwards.
        CrossProfileFilterList crossProfileFilters = CrossProfileFilterList.load(context);
        applyCrossProfileIntentFilters(crossProfileFilters);
        CrossProfileFilterList.delete(context);

        CrossProfileAppPreferences cpap = new CrossProfileAppPreferences(context);
        applyCrossProfilePackages(cpap);
        cpap.clear2();

        PreferredActivityStore preferredActivityStore = PreferredActivityStore.load(context);
        applyPreferredActivities(preferredActivityStore);
        PreferredActivityStore.delete(context);

        // Raw per-app grants are applied before the default permission policy is set; with no
        // stored policy both are skipped.
        PermissionPolicy perm = PolicyUtils2.getPermissionPolicy(context);
        if (perm != null) {
            applyRawAppPermissions(perm.getRawAppPermission());
            setPermissionPolicyFromString(perm.getPermissionPolicy());
        }

        // Only when lock task is not already active: the single-app package becomes the whole lock
        // task list and is launched, which requires device owner.
        LockTaskPolicyPreferences ltPolicy = new LockTaskPolicyPreferences(appContext);
        if (!ltPolicy.isLockTaskActive()) {
            String packageName = devicePolicy.getSingleAppModePackage();
            if (setLockTaskPackage(packageName)) {
                launchPackage(context, packageName);
            }
        }

        // A device owner with an active managed profile adds or clears
        // DISALLOW_REMOVE_MANAGED_PROFILE, using a fresh manager and the component from
        // DeviceReceiver.getWho.
        if (isCompanyOwnedManagedProfile()) {
            SystemPolicy sysPolicy = PolicyUtils2.getSystemPolicy(context);
            DevicePolicyManager mDPM = (DevicePolicyManager) appContext.getSystemService(Context.DEVICE_POLICY_SERVICE);
            DeviceReceiver mDevADM = new DeviceReceiver();
            ComponentName mCN = mDevADM.getWho(appContext);
            if (sysPolicy.isDisallowDeleteWorkProfile()) {
                mDPM.addUserRestriction(mCN, UserManager.DISALLOW_REMOVE_MANAGED_PROFILE);
            } else {
                mDPM.clearUserRestriction(mCN, UserManager.DISALLOW_REMOVE_MANAGED_PROFILE);
            }
        }

        // A device owner uses the gms restrictions bundle; an organization-owned managed profile
        // uses the FactoryResetProtectionPolicy API; any other role changes nothing.
        if (isDeviceOwner()) {
            setFactoryResetProtectionLegacy(devicePolicy.isAllowFactoryResetProtection(), devicePolicy.getFactoryResetProtectionId());
        } else if (isOrganizationOwnedWithManagedProfile()) {
            setFactoryResetProtectionPolicy(devicePolicy.isAllowFactoryResetProtection(), devicePolicy.getFactoryResetProtectionId());
        }

        if (isDeviceOwner()) {
            SystemUpdatePolicyBuilder builder = new SystemUpdatePolicyBuilder(devicePolicy);
            applySystemUpdatePolicy(builder.getSystemUpdatePolicy());
        }
    }

    public boolean resetPassword(String passwordOrNull, int flags) {
        // Below O the platform resetPassword is called directly; from O on PasswordTokenManager
        // performs the reset.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return resetPasswordLegacy(passwordOrNull, flags);
        }
        final PasswordTokenManager tokenManager = new PasswordTokenManager(appContext);
        return tokenManager.resetPassword(passwordOrNull, flags);
    }

    public void applyManagedProfilePolicy(Context context, DevPolicy devicePolicy) {
        // Applies a subset of applyDevicePolicy (restrictions, accounts, permissions) without its
        // owner check; devicePolicy is not read.
        UserManagerPolicy userManagerPolicy = new UserManagerPolicy(context);
        applyUserRestrictions(userManagerPolicy);
        userManagerPolicy.clear2();

        final AfwAccountManagementInfo acm = new AfwAccountManagementInfo(context);
        applyAccountManagementPolicy(acm);
        acm.clear2();

        PermissionPolicy perm = PolicyUtils2.getPermissionPolicy(context);
        if (perm != null) {
            applyRawAppPermissions(perm.getRawAppPermission());
            setPermissionPolicyFromString(perm.getPermissionPolicy());
        }
    }

    /**
     * 指定したアプリから、指定した証明書の鍵を利用する許可を取り消す。
     *
     * @param certAlias 証明書のエイリアス
     * @param packageName 許可を取り消すパッケージ
     * @return 成功したか失敗したか
     */
    @TargetApi(30)
    public boolean revokeKeyPairFromApp(final String certAlias, final String packageName) {
        // Returns false without calling the platform when not device or profile owner, below R, or
        // when alias or package name is empty.
        if (!isDeviceOrProfileOwner() || Build.VERSION.SDK_INT < Build.VERSION_CODES.R || TextUtils.isEmpty(
                certAlias) || TextUtils.isEmpty(packageName))
        {
            return false;
        }
        try {
            return devicePolicyManager.revokeKeyPairFromApp(adminComponent, certAlias, packageName);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return false;
    }

    @TargetApi(24)
    public void setShortSupportMessage(String message) {
        if (!isDeviceOrProfileOwner() || Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return;
        }
        devicePolicyManager.setShortSupportMessage(adminComponent, message);
    }

    public void applyCameraAndScreenshotPolicy(Context context, DevPolicy devicePolicy) {
        // Only for an organization-owned managed profile; each allow flag is inverted into the
        // matching disable call.
        if (isOrganizationOwnedWithManagedProfile()) {
            setCameraDisabledState(!devicePolicy.isAllowPrivateCamera());
            setScreenCaptureDisabledPolicy(!devicePolicy.isAllowPrivateScreenshots());
        }
    }

    public void setAccountManagementDisabledState(String accountSource, boolean disabled) {
        devicePolicyManager.setAccountManagementDisabled(adminComponent, accountSource, disabled);
    }

    public void setStorageEncryptionEnabled(boolean needed) {
        // Only acts when the encryption policy is granted; a SecurityException is logged.
        if (hasStorageEncryptionPolicy()) {
            try {
                devicePolicyManager.setStorageEncryption(adminComponent, needed);
            } catch (SecurityException e) {
                Logger.warnWithError("Unable to setStorageEncryption", e);
            }
        }
    }
}
