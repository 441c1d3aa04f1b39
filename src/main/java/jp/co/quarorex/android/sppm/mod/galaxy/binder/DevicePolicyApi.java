/*
 * Declares a binder-capable interface of many policy calls. Every method may throw
 * RemoteException, and each returns a typed result wrapper (BooleanResult, LongResult, IntResult,
 * StringResult, StringListResult, StringArrayResult or ExceptionResult) rather than a bare value,
 * so callers unwrap the matching type. Because it extends IInterface, an implementation must also
 * supply asBinder. Many methods take a raw List whose element type the compiler does not check.
 */
package jp.co.quarorex.android.sppm.mod.galaxy.binder;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

import jp.co.quarorex.android.sppm.mod.galaxy.result.BooleanResult;
import jp.co.quarorex.android.sppm.mod.galaxy.result.ExceptionResult;
import jp.co.quarorex.android.sppm.mod.galaxy.result.IntResult;
import jp.co.quarorex.android.sppm.mod.galaxy.result.LongResult;
import jp.co.quarorex.android.sppm.mod.galaxy.result.StringArrayResult;
import jp.co.quarorex.android.sppm.mod.galaxy.result.StringListResult;
import jp.co.quarorex.android.sppm.mod.galaxy.result.StringResult;

public interface DevicePolicyApi extends IInterface {
    /**
     * Key and value are both Strings, so passing them in the wrong order compiles without warning.
     */
    BooleanResult updateAccountSetting(String key, String value) throws RemoteException;

    /**
     * Raw List parameter: the element type is unchecked, so callers must pass the type the
     * implementation reads. The same holds for every List parameter below.
     */
    BooleanResult setListedItems(List items) throws RemoteException;

    ExceptionResult resetDevicePolicy() throws RemoteException;

    /**
     * Declared separately from reboot(), so an implementation must provide both.
     */
    ExceptionResult rebootDevice() throws RemoteException;

    LongResult getInstalledVersionCode(String packageName) throws RemoteException;

    StringListResult getAllowedAppList() throws RemoteException;

    BooleanResult isPackageAllowed(String packageName) throws RemoteException;

    BooleanResult addToBlockList(List packages) throws RemoteException;

    BooleanResult addToAllowList(List packages) throws RemoteException;

    StringListResult getBlockedAppList() throws RemoteException;

    BooleanResult removeFromBlockList(List packages) throws RemoteException;

    BooleanResult removeFromAllowList(String packageName) throws RemoteException;

    BooleanResult setAppsHidden(List packages) throws RemoteException;

    /**
     * The boolean gives the state for one named package, unlike the list-taking calls that act on
     * many packages at once.
     */
    BooleanResult setAppEnabled(String packageName, boolean enabled) throws RemoteException;

    StringListResult getHiddenApps() throws RemoteException;

    /**
     * Returns an array-based wrapper, while several list queries here return StringListResult.
     * Reading the wrong wrapper type fails at the call site.
     */
    StringArrayResult getSignatureHashes() throws RemoteException;

    ExceptionResult uninstallPackage(String packageName) throws RemoteException;

    StringListResult getWhitelistedUrls() throws RemoteException;

    StringListResult getBlacklistedUrls() throws RemoteException;

    BooleanResult addWhitelistedUrls(List urls) throws RemoteException;

    BooleanResult addBlacklistedUrl(String url) throws RemoteException;

    BooleanResult removeWhitelistedUrl(String url) throws RemoteException;

    BooleanResult removeBlacklistedUrls(List urls) throws RemoteException;

    LongResult getPackageUid(String packageName) throws RemoteException;

    BooleanResult addRestrictedApps(List packages) throws RemoteException;

    BooleanResult setScreenTimeout(int timeout) throws RemoteException;

    ExceptionResult lockDevice() throws RemoteException;

    StringListResult getAppRestrictions() throws RemoteException;

    IntResult getVolumeLevel() throws RemoteException;

    BooleanResult setProxyHost(String host) throws RemoteException;

    BooleanResult setDefaultLauncher(String packageName) throws RemoteException;

    /**
     * User comes before password, and both are plain Strings, so their order is not checked.
     */
    BooleanResult setProxyCredentials(String user, String password) throws RemoteException;

    BooleanResult clearAppData(String packageName) throws RemoteException;

    /**
     * Takes the certificate as a String, whereas installCertificate takes it as raw bytes under an
     * alias.
     */
    BooleanResult setCertificate(String alias, String certificate) throws RemoteException;

    StringListResult getCertificateAliases() throws RemoteException;

    StringListResult getInstalledPackages() throws RemoteException;

    BooleanResult removeRestrictedApps(List packages) throws RemoteException;

    BooleanResult setRingerMode(int mode) throws RemoteException;

    IntResult getRingerMode() throws RemoteException;

    BooleanResult grantPermission(String permission) throws RemoteException;

    StringArrayResult getGrantedPermissions() throws RemoteException;

    BooleanResult removeFromWhitelist(List packages) throws RemoteException;

    BooleanResult installPackage(String path) throws RemoteException;

    BooleanResult installCertificate(String alias, byte[] data) throws RemoteException;

    BooleanResult removeCertificate(String alias) throws RemoteException;

    /**
     * Declared separately from factoryReset, so an implementation must provide both.
     */
    ExceptionResult wipeData() throws RemoteException;

    ExceptionResult setLockScreenMessage(String message) throws RemoteException;

    LongResult getDataUsage(String packageName) throws RemoteException;

    BooleanResult addToWhitelist(List packages) throws RemoteException;

    BooleanResult enableAdmin(String packageName) throws RemoteException;

    IntResult getBatteryLevel() throws RemoteException;

    BooleanResult setAppStandby(String packageName) throws RemoteException;

    StringArrayResult getRunningApps() throws RemoteException;

    ExceptionResult reboot() throws RemoteException;

    ExceptionResult factoryReset() throws RemoteException;

    /**
     * Same wrapper type as getRunningApps, while getInstalledPackages returns a StringListResult
     * instead.
     */
    StringArrayResult getInstalledApps() throws RemoteException;

    LongResult getAccountIdByName(String name) throws RemoteException;

    BooleanResult setDefaultBrowser(String packageName) throws RemoteException;

    ExceptionResult stopKiosk() throws RemoteException;

    StringResult getAppVersion(String packageName) throws RemoteException;

    BooleanResult setNotificationsEnabled(String packageName, boolean enabled) throws RemoteException;

    ExceptionResult clearAppCache(String packageName) throws RemoteException;

    LongResult getAppInstallTime(String packageName) throws RemoteException;

    BooleanResult isAppInstalled(String packageName) throws RemoteException;

    BooleanResult addToHideList(List packages) throws RemoteException;

    BooleanResult removeFromHideList(List packages) throws RemoteException;

    BooleanResult addToTrustedList(List packages) throws RemoteException;

    StringListResult filterPackages(List packages) throws RemoteException;

    LongResult getPackageSize(String packageName) throws RemoteException;

    BooleanResult setAppDisabled(String packageName) throws RemoteException;

    BooleanResult isAppDisabled(String packageName) throws RemoteException;

    BooleanResult setAppHidden(String packageName) throws RemoteException;

    BooleanResult setStreamVolume(int volume) throws RemoteException;

    BooleanResult removeFromTrustedList(List packages) throws RemoteException;

    BooleanResult addToRestrictedList(List packages) throws RemoteException;

    /**
     * The only method taking a String array. It pairs the array with a boolean and returns an
     * array-based wrapper rather than a list.
     */
    StringArrayResult filterPermissions(String[] permissions, boolean granted) throws RemoteException;

    BooleanResult removeRestrictedPackages(List packages) throws RemoteException;

    /**
     * Like the other ExceptionResult methods, it returns no data value.
     */
    ExceptionResult clearPassword(String password) throws RemoteException;

    StringResult getPolicyValue(String key) throws RemoteException;

    /**
     * The boolean is the sole argument and narrows the query, as its name indicates.
     */
    StringArrayResult getActiveAdmins(boolean activeOnly) throws RemoteException;

    StringListResult getEnabledApps() throws RemoteException;

    StringListResult getDisabledApps() throws RemoteException;

    BooleanResult setSystemLanguage(String language) throws RemoteException;

    BooleanResult setTimeZone(String timeZone) throws RemoteException;

    BooleanResult addToNotificationBlock(List packages) throws RemoteException;

    BooleanResult removeFromNotificationBlock(List packages) throws RemoteException;

    BooleanResult addToDataSaver(List packages) throws RemoteException;

    BooleanResult setWifiDisabled(String ssid) throws RemoteException;

    ExceptionResult unlockDevice() throws RemoteException;
}
