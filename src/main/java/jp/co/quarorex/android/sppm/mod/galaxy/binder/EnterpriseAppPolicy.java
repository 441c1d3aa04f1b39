/*
 * Adapts the Knox ApplicationPolicy to the ApplicationBinderStub method set. Each override makes
 * exactly one ApplicationPolicy call and wraps what it returns in a result object. The policy is
 * fetched once in the constructor from EnterpriseDeviceManager and shared by every override, so
 * every call needs a constructed instance with a Context. No Exception escapes an override: it is
 * logged under the Knox method's name and turned into a result holding a fallback value (false, -1
 * or null) plus the exception. Overrides whose Knox call returns nothing give null on success and
 * an ExceptionResult only on failure.
 */
package jp.co.quarorex.android.sppm.mod.galaxy.binder;

import android.content.Context;

import com.samsung.android.knox.EnterpriseDeviceManager;
import com.samsung.android.knox.application.ApplicationPolicy;

import java.util.List;

import app.util.Logger;
import jp.co.quarorex.android.sppm.mod.galaxy.result.BooleanResult;
import jp.co.quarorex.android.sppm.mod.galaxy.result.ExceptionResult;
import jp.co.quarorex.android.sppm.mod.galaxy.result.IntResult;
import jp.co.quarorex.android.sppm.mod.galaxy.result.LongResult;
import jp.co.quarorex.android.sppm.mod.galaxy.result.StringArrayResult;
import jp.co.quarorex.android.sppm.mod.galaxy.result.StringListResult;
import jp.co.quarorex.android.sppm.mod.galaxy.result.StringResult;

/**
 * Wraps the Knox {@link ApplicationPolicy}; each call logs and reports failures
 * through its result object instead of throwing.
 */
public class EnterpriseAppPolicy extends ApplicationBinderStub {

    /**
     * Obtained from the Context in the constructor; the overrides below go through
     * applicationPolicy rather than this field.
     */
    private final EnterpriseDeviceManager  enterpriseDeviceManager;
    /**
     * Set once in the constructor and shared by every override; this class caches nothing between
     * calls, so each read asks Knox again.
     */
    private final ApplicationPolicy applicationPolicy;

    /**
     * Builds the Knox handles eagerly. Unlike the overrides it has no try block, so a failure from
     * getInstance or getApplicationPolicy propagates to whoever constructs this object.
     */
    public EnterpriseAppPolicy(Context context) {

        enterpriseDeviceManager =  EnterpriseDeviceManager.getInstance(context);
        // Must follow the previous line, because the policy is taken from the device manager
        // instance obtained there.
        applicationPolicy = enterpriseDeviceManager.getApplicationPolicy();
    }

    /**
     * Forwards the package and activity to deleteHomeShortcut and returns Knox's boolean.
     * setCertificate makes the matching addHomeShortcut call with the same two arguments.
     */
    @Override
    public BooleanResult updateAccountSetting(String packageName, String activity) {
        try {
            return new BooleanResult(applicationPolicy.deleteHomeShortcut(packageName, activity));
        } catch (Exception ex) {
            // The log tag is the Knox method name, not the override's name, so log lines identify
            // the underlying call.
            Logger.warnWithError("deleteHomeShortcut", ex);
            // False is also a normal Knox answer, so a false result only means failure when an
            // exception is attached; every BooleanResult override below follows this pattern.
            return new BooleanResult(false, ex);
        }
    }

    /**
     * Passes the raw List straight to addPackagesToForceStopBlackList without checking or copying
     * it; getWhitelistedUrls reads that list back and addToWhitelist removes from it.
     */
    @Override
    public BooleanResult setListedItems(List allowedPackages) {
        try {
            return new BooleanResult(applicationPolicy.addPackagesToForceStopBlackList(allowedPackages));
        } catch (Exception ex) {
            Logger.warnWithError("addPackagesToForceStopBlackList", ex);
            return new BooleanResult(false, ex);
        }
    }

    /**
     * Calls enableVoiceDialer; reboot makes the matching disableVoiceDialer call.
     */
    @Override
    public ExceptionResult resetDevicePolicy() {
        try {
            applicationPolicy.enableVoiceDialer();
            // A null return, not an empty result object, marks success, so callers must null-check
            // before reading an ExceptionResult.
            return null;
        } catch (Exception ex) {
            Logger.warnWithError("enableVoiceDialer", ex);
            return new ExceptionResult(ex);
        }
    }

    /**
     * Calls disableAndroidMarket; stopKiosk makes the matching enable call. Null on success, an
     * ExceptionResult wrapping the thrown exception otherwise.
     */
    @Override
    public ExceptionResult rebootDevice() {
        try {
            applicationPolicy.disableAndroidMarket();
            return null;
        } catch (Exception ex) {
            Logger.warnWithError("disableAndroidMarket", ex);
            return new ExceptionResult(ex);
        }
    }

    /**
     * Returns getApplicationCpuUsage for the package as a long. If Knox throws, the caller gets
     * LongResult(-1, ex) instead of an exception, so -1 must be read together with the attached
     * exception.
     */
    @Override
    public LongResult getInstalledVersionCode(String packageName) {
        try {
            return new LongResult(applicationPolicy.getApplicationCpuUsage(packageName));
        } catch (Exception ex) {
            Logger.warnWithError("getApplicationCpuUsage", ex);
            return new LongResult(-1L, ex);
        }
    }

    /**
     * Returns the notification white list; on failure the list is null with the exception, so
     * callers should check before iterating. addToDataSaver adds to this list and
     * removeRestrictedApps removes from it.
     */
    @Override
    public StringListResult getAllowedAppList() {
        try {
            return new StringListResult(applicationPolicy.getPackagesFromNotificationWhiteList());
        } catch (Exception ex) {
            Logger.warnWithError("getPackagesFromNotificationWhiteList", ex);
            return new StringListResult(null, ex);
        }
    }

    /**
     * Calls stopApp on the package and reports Knox's boolean outcome.
     */
    @Override
    public BooleanResult isPackageAllowed(String packageName) {
        try {
            return new BooleanResult(applicationPolicy.stopApp(packageName));
        } catch (Exception ex) {
            Logger.warnWithError("stopApp", ex);
            return new BooleanResult(false, ex);
        }
    }

    /**
     * Adds the packages to the clear-data white list; getDisabledApps reads it and
     * addToNotificationBlock removes from it.
     */
    @Override
    public BooleanResult addToBlockList(List packages) {
        try {
            return new BooleanResult(applicationPolicy.addPackagesToClearDataWhiteList(packages));
        } catch (Exception ex) {
            Logger.warnWithError("addPackagesToClearDataWhiteList", ex);
            return new BooleanResult(false, ex);
        }
    }

    /**
     * Adds the packages to the widget black list; getBlockedAppList reads it and
     * removeFromWhitelist removes from it.
     */
    @Override
    public BooleanResult addToAllowList(List packages) {
        try {
            return new BooleanResult(applicationPolicy.addPackagesToWidgetBlackList(packages));
        } catch (Exception ex) {
            Logger.warnWithError("addPackagesToWidgetBlackList", ex);
            return new BooleanResult(false, ex);
        }
    }

    /**
     * Reads the widget black list that addToAllowList fills; null with the exception on failure.
     */
    @Override
    public StringListResult getBlockedAppList() {
        try {
            return new StringListResult(applicationPolicy.getPackagesFromWidgetBlackList());
        } catch (Exception ex) {
            Logger.warnWithError("getPackagesFromWidgetBlackList", ex);
            return new StringListResult(null, ex);
        }
    }

    /**
     * Adds the packages to the clear-cache black list; getHiddenApps reads it back and
     * removeFromNotificationBlock removes from it.
     */
    @Override
    public BooleanResult removeFromBlockList(List packages) {
        try {
            return new BooleanResult(applicationPolicy.addPackagesToClearCacheBlackList(packages));
        } catch (Exception ex) {
            Logger.warnWithError("addPackagesToClearCacheBlackList", ex);
            return new BooleanResult(false, ex);
        }
    }

    /**
     * Calls wipeApplicationData for the package and returns Knox's boolean.
     */
    @Override
    public BooleanResult removeFromAllowList(String packageName) {
        try {
            return new BooleanResult(applicationPolicy.wipeApplicationData(packageName));
        } catch (Exception ex) {
            Logger.warnWithError("wipeApplicationData", ex);
            return new BooleanResult(false, ex);
        }
    }

    /**
     * Removes the packages from the clear-cache white list; removeFromHideList adds to it and
     * getEnabledApps reads it.
     */
    @Override
    public BooleanResult setAppsHidden(List packages) {
        try {
            return new BooleanResult(applicationPolicy.removePackagesFromClearCacheWhiteList(packages));
        } catch (Exception ex) {
            Logger.warnWithError("removePackagesFromClearCacheWhiteList", ex);
            return new BooleanResult(false, ex);
        }
    }

    /**
     * Passes the package name and flag to installApplication unchanged, so the flag carries the
     * meaning of the Knox parameter.
     */
    @Override
    public BooleanResult setAppEnabled(String packageName, boolean active) {
        try {
            return new BooleanResult(applicationPolicy.installApplication(packageName, active));
        } catch (Exception ex) {
            Logger.warnWithError("installApplication", ex);
            return new BooleanResult(false, ex);
        }
    }

    /**
     * Reads the clear-cache black list filled by removeFromBlockList.
     */
    @Override
    public StringListResult getHiddenApps() {
        try {
            return new StringListResult(applicationPolicy.getPackagesFromClearCacheBlackList());
        } catch (Exception ex) {
            Logger.warnWithError("getPackagesFromClearCacheBlackList", ex);
            return new StringListResult(null, ex);
        }
    }

    /**
     * Returns the signature black list as an array, or null with the exception. grantPermission
     * adds to this list and setDefaultBrowser removes from it.
     */
    @Override
    public StringArrayResult getSignatureHashes() {
        try {
            return new StringArrayResult(applicationPolicy.getAppSignaturesBlackList());
        } catch (Exception ex) {
            Logger.warnWithError("getAppSignaturesBlackList", ex);
            return new StringArrayResult(null, ex);
        }
    }

    /**
     * Calls setApplicationUninstallationEnabled for the package. setLockScreenMessage calls the
     * Disabled variant and setAppDisabled queries the resulting state.
     */
    @Override
    public ExceptionResult uninstallPackage(String packageName) {
        try {
            applicationPolicy.setApplicationUninstallationEnabled(packageName);
            return null;
        } catch (Exception ex) {
            Logger.warnWithError("setApplicationUninstallationEnabled", ex);
            return new ExceptionResult(ex);
        }
    }

    /**
     * Reads the force-stop black list that setListedItems adds to.
     */
    @Override
    public StringListResult getWhitelistedUrls() {
        try {
            return new StringListResult(applicationPolicy.getPackagesFromForceStopBlackList());
        } catch (Exception ex) {
            Logger.warnWithError("getPackagesFromForceStopBlackList", ex);
            return new StringListResult(null, ex);
        }
    }

    /**
     * Reads the widget white list; addToRestrictedList adds to it and addToTrustedList removes
     * from it.
     */
    @Override
    public StringListResult getBlacklistedUrls() {
        try {
            return new StringListResult(applicationPolicy.getPackagesFromWidgetWhiteList());
        } catch (Exception ex) {
            Logger.warnWithError("getPackagesFromWidgetWhiteList", ex);
            return new StringListResult(null, ex);
        }
    }

    /**
     * Adds the packages to the force-stop white list; addRestrictedApps removes from it and
     * getAppRestrictions reads it.
     */
    @Override
    public BooleanResult addWhitelistedUrls(List packages) {
        try {
            return new BooleanResult(applicationPolicy.addPackagesToForceStopWhiteList(packages));
        } catch (Exception ex) {
            Logger.warnWithError("addPackagesToForceStopWhiteList", ex);
            return new BooleanResult(false, ex);
        }
    }

    /**
     * Removes the given signature string from the signature white list, which setDefaultLauncher
     * adds to and getInstalledApps reads.
     */
    @Override
    public BooleanResult addBlacklistedUrl(String signature) {
        try {
            return new BooleanResult(applicationPolicy.removeAppSignatureFromWhiteList(signature));
        } catch (Exception ex) {
            Logger.warnWithError("removeAppSignatureFromWhiteList", ex);
            return new BooleanResult(false, ex);
        }
    }

    /**
     * Asks isApplicationRunning about the package. False means either not running or a failed
     * call, and only the attached exception tells them apart.
     */
    @Override
    public BooleanResult removeWhitelistedUrl(String packageName) {
        try {
            return new BooleanResult(applicationPolicy.isApplicationRunning(packageName));
        } catch (Exception ex) {
            Logger.warnWithError("isApplicationRunning", ex);
            return new BooleanResult(false, ex);
        }
    }

    /**
     * Adds the packages to the notification black list; getInstalledPackages reads it and
     * removeFromTrustedList removes from it.
     */
    @Override
    public BooleanResult removeBlacklistedUrls(List packages) {
        try {
            return new BooleanResult(applicationPolicy.addPackagesToNotificationBlackList(packages));
        } catch (Exception ex) {
            Logger.warnWithError("addPackagesToNotificationBlackList", ex);
            return new BooleanResult(false, ex);
        }
    }

    /**
     * Returns getApplicationMemoryUsage for the package, using the same -1-plus-exception failure
     * value as the other long getters.
     */
    @Override
    public LongResult getPackageUid(String packageName) {
        try {
            return new LongResult(applicationPolicy.getApplicationMemoryUsage(packageName));
        } catch (Exception ex) {
            Logger.warnWithError("getApplicationMemoryUsage", ex);
            return new LongResult(-1L, ex);
        }
    }

    /**
     * Removes the packages from the force-stop white list filled by addWhitelistedUrls.
     */
    @Override
    public BooleanResult addRestrictedApps(List packages) {
        try {
            return new BooleanResult(applicationPolicy.removePackagesFromForceStopWhiteList(packages));
        } catch (Exception ex) {
            Logger.warnWithError("removePackagesFromForceStopWhiteList", ex);
            return new BooleanResult(false, ex);
        }
    }

    /**
     * Forwards the int to setApplicationInstallationMode with no range check here, so any check is
     * left to the Knox call. If it throws, the result is false with the exception. getBatteryLevel
     * reads this mode back.
     */
    @Override
    public BooleanResult setScreenTimeout(int timeout) {
        try {
            return new BooleanResult(applicationPolicy.setApplicationInstallationMode(timeout));
        } catch (Exception ex) {
            Logger.warnWithError("setApplicationInstallationMode", ex);
            return new BooleanResult(false, ex);
        }
    }

    /**
     * Calls disableAndroidBrowser; unlockDevice makes the matching enable call. Null on success.
     */
    @Override
    public ExceptionResult lockDevice() {
        try {
            applicationPolicy.disableAndroidBrowser();
            return null;
        } catch (Exception ex) {
            Logger.warnWithError("disableAndroidBrowser", ex);
            return new ExceptionResult(ex);
        }
    }

    /**
     * Reads the force-stop white list; null with the exception on failure.
     */
    @Override
    public StringListResult getAppRestrictions() {
        try {
            return new StringListResult(applicationPolicy.getPackagesFromForceStopWhiteList());
        } catch (Exception ex) {
            Logger.warnWithError("getPackagesFromForceStopWhiteList", ex);
            return new StringListResult(null, ex);
        }
    }

    /**
     * Returns getApplicationNotificationMode, or -1 with the exception on failure; setRingerMode
     * writes this mode.
     */
    @Override
    public IntResult getVolumeLevel() {
        try {
            return new IntResult(applicationPolicy.getApplicationNotificationMode());
        } catch (Exception ex) {
            Logger.warnWithError("getApplicationNotificationMode", ex);
            return new IntResult(-1, ex);
        }
    }

    /**
     * Adds the given string to the package-name black list through addAppPackageNameToBlackList;
     * clearAppData removes from that list.
     */
    @Override
    public BooleanResult setProxyHost(String host) {
        try {
            return new BooleanResult(applicationPolicy.addAppPackageNameToBlackList(host));
        } catch (Exception ex) {
            Logger.warnWithError("addAppPackageNameToBlackList", ex);
            return new BooleanResult(false, ex);
        }
    }

    /**
     * Adds the given string to the signature white list through addAppSignatureToWhiteList.
     */
    @Override
    public BooleanResult setDefaultLauncher(String packageName) {
        try {
            return new BooleanResult(applicationPolicy.addAppSignatureToWhiteList(packageName));
        } catch (Exception ex) {
            Logger.warnWithError("addAppSignatureToWhiteList", ex);
            return new BooleanResult(false, ex);
        }
    }

    /**
     * Calls startApp with the package and activity strings, passed through as given.
     */
    @Override
    public BooleanResult setProxyCredentials(String activityPackage, String activity) {
        try {
            return new BooleanResult(applicationPolicy.startApp(activityPackage, activity));
        } catch (Exception ex) {
            Logger.warnWithError("startApp", ex);
            return new BooleanResult(false, ex);
        }
    }

    /**
     * Removes the string from the package-name black list that setProxyHost adds to.
     */
    @Override
    public BooleanResult clearAppData(String packageName) {
        try {
            return new BooleanResult(applicationPolicy.removeAppPackageNameFromBlackList(packageName));
        } catch (Exception ex) {
            Logger.warnWithError("removeAppPackageNameFromBlackList", ex);
            return new BooleanResult(false, ex);
        }
    }

    /**
     * Calls addHomeShortcut with the package and activity and returns Knox's boolean.
     */
    @Override
    public BooleanResult setCertificate(String packageName, String activity) {
        try {
            return new BooleanResult(applicationPolicy.addHomeShortcut(packageName, activity));
        } catch (Exception ex) {
            Logger.warnWithError("addHomeShortcut", ex);
            return new BooleanResult(false, ex);
        }
    }

    /**
     * Reads the clear-data black list; addToHideList adds to it and removeRestrictedPackages
     * removes from it.
     */
    @Override
    public StringListResult getCertificateAliases() {
        try {
            return new StringListResult(applicationPolicy.getPackagesFromClearDataBlackList());
        } catch (Exception ex) {
            Logger.warnWithError("getPackagesFromClearDataBlackList", ex);
            return new StringListResult(null, ex);
        }
    }

    /**
     * Reads the notification black list filled by removeBlacklistedUrls.
     */
    @Override
    public StringListResult getInstalledPackages() {
        try {
            return new StringListResult(applicationPolicy.getPackagesFromNotificationBlackList());
        } catch (Exception ex) {
            Logger.warnWithError("getPackagesFromNotificationBlackList", ex);
            return new StringListResult(null, ex);
        }
    }

    /**
     * Removes the packages from the notification white list.
     */
    @Override
    public BooleanResult removeRestrictedApps(List packages) {
        try {
            return new BooleanResult(applicationPolicy.removePackagesFromNotificationWhiteList(packages));
        } catch (Exception ex) {
            Logger.warnWithError("removePackagesFromNotificationWhiteList", ex);
            return new BooleanResult(false, ex);
        }
    }

    /**
     * Writes the notification mode that getVolumeLevel reads; the int is passed unchecked.
     */
    @Override
    public BooleanResult setRingerMode(int mode) {
        try {
            return new BooleanResult(applicationPolicy.setApplicationNotificationMode(mode));
        } catch (Exception ex) {
            Logger.warnWithError("setApplicationNotificationMode", ex);
            return new BooleanResult(false, ex);
        }
    }

    /**
     * Returns getApplicationUninstallationMode, which setStreamVolume writes; -1 with the
     * exception on failure.
     */
    @Override
    public IntResult getRingerMode() {
        try {
            return new IntResult(applicationPolicy.getApplicationUninstallationMode());
        } catch (Exception ex) {
            Logger.warnWithError("getApplicationUninstallationMode", ex);
            return new IntResult(-1, ex);
        }
    }

    /**
     * Adds the given string to the signature black list.
     */
    @Override
    public BooleanResult grantPermission(String permName) {
        try {
            return new BooleanResult(applicationPolicy.addAppSignatureToBlackList(permName));
        } catch (Exception ex) {
            Logger.warnWithError("addAppSignatureToBlackList", ex);
            return new BooleanResult(false, ex);
        }
    }

    /**
     * Returns getInstalledApplicationsIDList as an array, or null with the exception.
     */
    @Override
    public StringArrayResult getGrantedPermissions() {
        try {
            return new StringArrayResult(applicationPolicy.getInstalledApplicationsIDList());
        } catch (Exception ex) {
            Logger.warnWithError("getInstalledApplicationsIDList", ex);
            return new StringArrayResult(null, ex);
        }
    }

    /**
     * Removes the packages from the widget black list.
     */
    @Override
    public BooleanResult removeFromWhitelist(List packages) {
        try {
            return new BooleanResult(applicationPolicy.removePackagesFromWidgetBlackList(packages));
        } catch (Exception ex) {
            Logger.warnWithError("removePackagesFromWidgetBlackList", ex);
            return new BooleanResult(false, ex);
        }
    }

    /**
     * Only queries getApplicationStateEnabled and changes nothing, so false means either a
     * disabled state or a failed call.
     */
    @Override
    public BooleanResult installPackage(String packageName) {
        try {
            return new BooleanResult(applicationPolicy.getApplicationStateEnabled(packageName));
        } catch (Exception ex) {
            Logger.warnWithError("getApplicationStateEnabled", ex);
            return new BooleanResult(false, ex);
        }
    }

    /**
     * Passes the package and icon bytes to changeApplicationIcon; the array is not inspected here.
     */
    @Override
    public BooleanResult installCertificate(String packageName, byte[] iconData) {
        try {
            return new BooleanResult(applicationPolicy.changeApplicationIcon(packageName, iconData));
        } catch (Exception ex) {
            Logger.warnWithError("changeApplicationIcon", ex);
            return new BooleanResult(false, ex);
        }
    }

    /**
     * Adds the string to the permission black list; enableAdmin removes from it and getRunningApps
     * reads it.
     */
    @Override
    public BooleanResult removeCertificate(String packageName) {
        try {
            return new BooleanResult(applicationPolicy.addAppPermissionToBlackList(packageName));
        } catch (Exception ex) {
            Logger.warnWithError("addAppPermissionToBlackList", ex);
            return new BooleanResult(false, ex);
        }
    }

    /**
     * Calls disableYouTube; factoryReset makes the matching enable call. Null on success.
     */
    @Override
    public ExceptionResult wipeData() {
        try {
            applicationPolicy.disableYouTube();
            return null;
        } catch (Exception ex) {
            Logger.warnWithError("disableYouTube", ex);
            return new ExceptionResult(ex);
        }
    }

    /**
     * Calls setApplicationUninstallationDisabled for the package; null on success.
     */
    @Override
    public ExceptionResult setLockScreenMessage(String packageName) {
        try {
            applicationPolicy.setApplicationUninstallationDisabled(packageName);
            return null;
        } catch (Exception ex) {
            Logger.warnWithError("setApplicationUninstallationDisabled", ex);
            return new ExceptionResult(ex);
        }
    }

    /**
     * Returns getApplicationDataSize, or -1 with the exception. getPackageSize, getAccountIdByName
     * and getAppInstallTime ask for the cache, code and total sizes in the same way.
     */
    @Override
    public LongResult getDataUsage(String appPackageName) {
        try {
            return new LongResult(applicationPolicy.getApplicationDataSize(appPackageName));
        } catch (Exception ex) {
            Logger.warnWithError("getApplicationDataSize", ex);
            return new LongResult(-1L, ex);
        }
    }

    /**
     * Removes the packages from the force-stop black list.
     */
    @Override
    public BooleanResult addToWhitelist(List packages) {
        try {
            return new BooleanResult(applicationPolicy.removePackagesFromForceStopBlackList(packages));
        } catch (Exception ex) {
            Logger.warnWithError("removePackagesFromForceStopBlackList", ex);
            return new BooleanResult(false, ex);
        }
    }

    /**
     * Removes the string from the permission black list that removeCertificate adds to.
     */
    @Override
    public BooleanResult enableAdmin(String componentName) {
        try {
            return new BooleanResult(applicationPolicy.removeAppPermissionFromBlackList(componentName));
        } catch (Exception ex) {
            Logger.warnWithError("removeAppPermissionFromBlackList", ex);
            return new BooleanResult(false, ex);
        }
    }

    /**
     * Reads the installation mode set by setScreenTimeout; -1 with the exception on failure.
     */
    @Override
    public IntResult getBatteryLevel() {
        try {
            return new IntResult(applicationPolicy.getApplicationInstallationMode());
        } catch (Exception ex) {
            Logger.warnWithError("getApplicationInstallationMode", ex);
            return new IntResult(-1, ex);
        }
    }

    /**
     * Calls setEnableApplication for the package; setTimeZone makes the matching
     * setDisableApplication call.
     */
    @Override
    public BooleanResult setAppStandby(String packageName) {
        try {
            return new BooleanResult(applicationPolicy.setEnableApplication(packageName));
        } catch (Exception ex) {
            Logger.warnWithError("setEnableApplication", ex);
            return new BooleanResult(false, ex);
        }
    }

    /**
     * Reads the permission black list as an array, or null with the exception.
     */
    @Override
    public StringArrayResult getRunningApps() {
        try {
            return new StringArrayResult(applicationPolicy.getAppPermissionsBlackList());
        } catch (Exception ex) {
            Logger.warnWithError("getAppPermissionsBlackList", ex);
            return new StringArrayResult(null, ex);
        }
    }

    /**
     * Calls disableVoiceDialer; null on success.
     */
    @Override
    public ExceptionResult reboot() {
        try {
            applicationPolicy.disableVoiceDialer();
            return null;
        } catch (Exception ex) {
            Logger.warnWithError("disableVoiceDialer", ex);
            return new ExceptionResult(ex);
        }
    }

    /**
     * Calls enableYouTube; null on success.
     */
    @Override
    public ExceptionResult factoryReset() {
        try {
            applicationPolicy.enableYouTube();
            return null;
        } catch (Exception ex) {
            Logger.warnWithError("enableYouTube", ex);
            return new ExceptionResult(ex);
        }
    }

    /**
     * Reads the signature white list as an array, or null with the exception.
     */
    @Override
    public StringArrayResult getInstalledApps() {
        try {
            return new StringArrayResult(applicationPolicy.getAppSignaturesWhiteList());
        } catch (Exception ex) {
            Logger.warnWithError("getAppSignaturesWhiteList", ex);
            return new StringArrayResult(null, ex);
        }
    }

    /**
     * Returns getApplicationCodeSize for the package; -1 with the exception on failure.
     */
    @Override
    public LongResult getAccountIdByName(String packageName) {
        try {
            return new LongResult(applicationPolicy.getApplicationCodeSize(packageName));
        } catch (Exception ex) {
            Logger.warnWithError("getApplicationCodeSize", ex);
            return new LongResult(-1L, ex);
        }
    }

    /**
     * Removes the string from the signature black list.
     */
    @Override
    public BooleanResult setDefaultBrowser(String packageName) {
        try {
            return new BooleanResult(applicationPolicy.removeAppSignatureFromBlackList(packageName));
        } catch (Exception ex) {
            Logger.warnWithError("removeAppSignatureFromBlackList", ex);
            return new BooleanResult(false, ex);
        }
    }

    /**
     * Calls enableAndroidMarket; null on success.
     */
    @Override
    public ExceptionResult stopKiosk() {
        try {
            applicationPolicy.enableAndroidMarket();
            return null;
        } catch (Exception ex) {
            Logger.warnWithError("enableAndroidMarket", ex);
            return new ExceptionResult(ex);
        }
    }

    /**
     * Returns getApplicationName as a string, or null with the exception. getPolicyValue does the
     * same for the version string.
     */
    @Override
    public StringResult getAppVersion(String appPackageName) {
        try {
            return new StringResult(applicationPolicy.getApplicationName(appPackageName));
        } catch (Exception ex) {
            Logger.warnWithError("getApplicationName", ex);
            return new StringResult(null, ex);
        }
    }

    /**
     * Passes the package and flag to uninstallApplication unchanged and returns Knox's boolean.
     */
    @Override
    public BooleanResult setNotificationsEnabled(String packageName, boolean active) {
        try {
            return new BooleanResult(applicationPolicy.uninstallApplication(packageName, active));
        } catch (Exception ex) {
            Logger.warnWithError("uninstallApplication", ex);
            return new BooleanResult(false, ex);
        }
    }

    /**
     * Calls setApplicationInstallationEnabled. clearPassword calls the Disabled variant and
     * setWifiDisabled queries the state.
     */
    @Override
    public ExceptionResult clearAppCache(String packageName) {
        try {
            applicationPolicy.setApplicationInstallationEnabled(packageName);
            return null;
        } catch (Exception ex) {
            Logger.warnWithError("setApplicationInstallationEnabled", ex);
            return new ExceptionResult(ex);
        }
    }

    /**
     * Returns getApplicationTotalSize for the package; -1 with the exception on failure.
     */
    @Override
    public LongResult getAppInstallTime(String packageName) {
        try {
            return new LongResult(applicationPolicy.getApplicationTotalSize(packageName));
        } catch (Exception ex) {
            Logger.warnWithError("getApplicationTotalSize", ex);
            return new LongResult(-1L, ex);
        }
    }

    /**
     * Adds the string to the package-name white list; setSystemLanguage removes from it.
     */
    @Override
    public BooleanResult isAppInstalled(String packageName) {
        try {
            return new BooleanResult(applicationPolicy.addAppPackageNameToWhiteList(packageName));
        } catch (Exception ex) {
            Logger.warnWithError("addAppPackageNameToWhiteList", ex);
            return new BooleanResult(false, ex);
        }
    }

    /**
     * Adds the packages to the clear-data black list.
     */
    @Override
    public BooleanResult addToHideList(List packages) {
        try {
            return new BooleanResult(applicationPolicy.addPackagesToClearDataBlackList(packages));
        } catch (Exception ex) {
            Logger.warnWithError("addPackagesToClearDataBlackList", ex);
            return new BooleanResult(false, ex);
        }
    }

    /**
     * Adds the packages to the clear-cache white list.
     */
    @Override
    public BooleanResult removeFromHideList(List packages) {
        try {
            return new BooleanResult(applicationPolicy.addPackagesToClearCacheWhiteList(packages));
        } catch (Exception ex) {
            Logger.warnWithError("addPackagesToClearCacheWhiteList", ex);
            return new BooleanResult(false, ex);
        }
    }

    /**
     * Removes the packages from the widget white list.
     */
    @Override
    public BooleanResult addToTrustedList(List packages) {
        try {
            return new BooleanResult(applicationPolicy.removePackagesFromWidgetWhiteList(packages));
        } catch (Exception ex) {
            Logger.warnWithError("removePackagesFromWidgetWhiteList", ex);
            return new BooleanResult(false, ex);
        }
    }

    /**
     * Hands the list to uninstallApplications and wraps the list it returns unchanged; null with
     * the exception on failure.
     */
    @Override
    public StringListResult filterPackages(List packages) {
        try {
            return new StringListResult(applicationPolicy.uninstallApplications(packages));
        } catch (Exception ex) {
            Logger.warnWithError("uninstallApplications", ex);
            return new StringListResult(null, ex);
        }
    }

    /**
     * Returns getApplicationCacheSize for the package; -1 with the exception on failure.
     */
    @Override
    public LongResult getPackageSize(String packageName) {
        try {
            return new LongResult(applicationPolicy.getApplicationCacheSize(packageName));
        } catch (Exception ex) {
            Logger.warnWithError("getApplicationCacheSize", ex);
            return new LongResult(-1L, ex);
        }
    }

    /**
     * Only queries getApplicationUninstallationEnabled for the package and changes no state.
     */
    @Override
    public BooleanResult setAppDisabled(String packageName) {
        try {
            return new BooleanResult(applicationPolicy.getApplicationUninstallationEnabled(packageName));
        } catch (Exception ex) {
            Logger.warnWithError("getApplicationUninstallationEnabled", ex);
            return new BooleanResult(false, ex);
        }
    }

    /**
     * Returns isApplicationInstalled for the package; false with the exception on failure.
     */
    @Override
    public BooleanResult isAppDisabled(String packageName) {
        try {
            return new BooleanResult(applicationPolicy.isApplicationInstalled(packageName));
        } catch (Exception ex) {
            Logger.warnWithError("isApplicationInstalled", ex);
            return new BooleanResult(false, ex);
        }
    }

    /**
     * Calls updateApplication with the given string and returns Knox's boolean.
     */
    @Override
    public BooleanResult setAppHidden(String packageName) {
        try {
            return new BooleanResult(applicationPolicy.updateApplication(packageName));
        } catch (Exception ex) {
            Logger.warnWithError("updateApplication", ex);
            return new BooleanResult(false, ex);
        }
    }

    /**
     * Writes the uninstallation mode read by getRingerMode; the int is passed unchecked.
     */
    @Override
    public BooleanResult setStreamVolume(int volume) {
        try {
            return new BooleanResult(applicationPolicy.setApplicationUninstallationMode(volume));
        } catch (Exception ex) {
            Logger.warnWithError("setApplicationUninstallationMode", ex);
            return new BooleanResult(false, ex);
        }
    }

    /**
     * Removes the packages from the notification black list.
     */
    @Override
    public BooleanResult removeFromTrustedList(List packages) {
        try {
            return new BooleanResult(applicationPolicy.removePackagesFromNotificationBlackList(packages));
        } catch (Exception ex) {
            Logger.warnWithError("removePackagesFromNotificationBlackList", ex);
            return new BooleanResult(false, ex);
        }
    }

    /**
     * Adds the packages to the widget white list.
     */
    @Override
    public BooleanResult addToRestrictedList(List packages) {
        try {
            return new BooleanResult(applicationPolicy.addPackagesToWidgetWhiteList(packages));
        } catch (Exception ex) {
            Logger.warnWithError("addPackagesToWidgetWhiteList", ex);
            return new BooleanResult(false, ex);
        }
    }

    /**
     * Passes the array and flag to setApplicationStateList and returns the array Knox gives back,
     * or null with the exception.
     */
    @Override
    public StringArrayResult filterPermissions(String[] permissions, boolean active) {
        try {
            return new StringArrayResult(applicationPolicy.setApplicationStateList(permissions, active));
        } catch (Exception ex) {
            Logger.warnWithError("setApplicationStateList", ex);
            return new StringArrayResult(null, ex);
        }
    }

    /**
     * Removes the packages from the clear-data black list.
     */
    @Override
    public BooleanResult removeRestrictedPackages(List packages) {
        try {
            return new BooleanResult(applicationPolicy.removePackagesFromClearDataBlackList(packages));
        } catch (Exception ex) {
            Logger.warnWithError("removePackagesFromClearDataBlackList", ex);
            return new BooleanResult(false, ex);
        }
    }

    /**
     * Calls setApplicationInstallationDisabled for the package; null on success.
     */
    @Override
    public ExceptionResult clearPassword(String packageName) {
        try {
            applicationPolicy.setApplicationInstallationDisabled(packageName);
            return null;
        } catch (Exception ex) {
            Logger.warnWithError("setApplicationInstallationDisabled", ex);
            return new ExceptionResult(ex);
        }
    }

    /**
     * Returns getApplicationVersion for the package as a string, or null with the exception.
     */
    @Override
    public StringResult getPolicyValue(String packageName) {
        try {
            return new StringResult(applicationPolicy.getApplicationVersion(packageName));
        } catch (Exception ex) {
            Logger.warnWithError("getApplicationVersion", ex);
            return new StringResult(null, ex);
        }
    }

    /**
     * Forwards the flag to getApplicationStateList and returns its array, or null with the
     * exception.
     */
    @Override
    public StringArrayResult getActiveAdmins(boolean includeUninstalled) {
        try {
            return new StringArrayResult(applicationPolicy.getApplicationStateList(includeUninstalled));
        } catch (Exception ex) {
            Logger.warnWithError("getApplicationStateList", ex);
            return new StringArrayResult(null, ex);
        }
    }

    /**
     * Reads the clear-cache white list; null with the exception on failure.
     */
    @Override
    public StringListResult getEnabledApps() {
        try {
            return new StringListResult(applicationPolicy.getPackagesFromClearCacheWhiteList());
        } catch (Exception ex) {
            Logger.warnWithError("getPackagesFromClearCacheWhiteList", ex);
            return new StringListResult(null, ex);
        }
    }

    /**
     * Reads the clear-data white list; null with the exception on failure.
     */
    @Override
    public StringListResult getDisabledApps() {
        try {
            return new StringListResult(applicationPolicy.getPackagesFromClearDataWhiteList());
        } catch (Exception ex) {
            Logger.warnWithError("getPackagesFromClearDataWhiteList", ex);
            return new StringListResult(null, ex);
        }
    }

    /**
     * Removes the string from the package-name white list.
     */
    @Override
    public BooleanResult setSystemLanguage(String code) {
        try {
            return new BooleanResult(applicationPolicy.removeAppPackageNameFromWhiteList(code));
        } catch (Exception ex) {
            Logger.warnWithError("removeAppPackageNameFromWhiteList", ex);
            return new BooleanResult(false, ex);
        }
    }

    /**
     * Calls setDisableApplication with the given string and returns Knox's boolean.
     */
    @Override
    public BooleanResult setTimeZone(String zoneName) {
        try {
            return new BooleanResult(applicationPolicy.setDisableApplication(zoneName));
        } catch (Exception ex) {
            Logger.warnWithError("setDisableApplication", ex);
            return new BooleanResult(false, ex);
        }
    }

    /**
     * Removes the packages from the clear-data white list.
     */
    @Override
    public BooleanResult addToNotificationBlock(List packages) {
        try {
            return new BooleanResult(applicationPolicy.removePackagesFromClearDataWhiteList(packages));
        } catch (Exception ex) {
            Logger.warnWithError("removePackagesFromClearDataWhiteList", ex);
            return new BooleanResult(false, ex);
        }
    }

    /**
     * Removes the packages from the clear-cache black list.
     */
    @Override
    public BooleanResult removeFromNotificationBlock(List packages) {
        try {
            return new BooleanResult(applicationPolicy.removePackagesFromClearCacheBlackList(packages));
        } catch (Exception ex) {
            Logger.warnWithError("removePackagesFromClearCacheBlackList", ex);
            return new BooleanResult(false, ex);
        }
    }

    /**
     * Adds the packages to the notification white list.
     */
    @Override
    public BooleanResult addToDataSaver(List packages) {
        try {
            return new BooleanResult(applicationPolicy.addPackagesToNotificationWhiteList(packages));
        } catch (Exception ex) {
            Logger.warnWithError("addPackagesToNotificationWhiteList", ex);
            return new BooleanResult(false, ex);
        }
    }

    /**
     * Only queries getApplicationInstallationEnabled for the package; false also results from a
     * failed call.
     */
    @Override
    public BooleanResult setWifiDisabled(String packageName) {
        try {
            return new BooleanResult(applicationPolicy.getApplicationInstallationEnabled(packageName));
        } catch (Exception ex) {
            Logger.warnWithError("getApplicationInstallationEnabled", ex);
            return new BooleanResult(false, ex);
        }
    }

    /**
     * Calls enableAndroidBrowser; null on success, an ExceptionResult otherwise.
     */
    @Override
    public ExceptionResult unlockDevice() {
        try {
            applicationPolicy.enableAndroidBrowser();
            return null;
        } catch (Exception ex) {
            Logger.warnWithError("enableAndroidBrowser", ex);
            return new ExceptionResult(ex);
        }
    }
}
