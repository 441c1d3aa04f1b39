/*
 * Moves settings once from the prefs, default, no_connect and no_auth files into the newer
 * per-topic stores. migrate first checks for a license key in prefs. It then runs each migrate
 * step in turn; each step builds its target store, copies values through setters and commits.
 * Finally it clears prefs and default, so the license check fails on later runs. The no_connect
 * and no_auth files are emptied by their own steps.
 */
package jp.co.quarorex.sppm.preferences.store;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import jp.co.quarorex.sppm.lock.LockState;
import jp.co.quarorex.sppm.preferences.ConnectPreferences;
import jp.co.quarorex.sppm.preferences.DeviceInfoPrefs;
import jp.co.quarorex.sppm.preferences.LinkagePreferences;
import jp.co.quarorex.sppm.preferences.LockPreferences;
import jp.co.quarorex.sppm.preferences.NoAuthPrefs;
import jp.co.quarorex.sppm.preferences.NoConnectPrefs;
import jp.co.quarorex.sppm.preferences.PasswordInfo;
import jp.co.quarorex.sppm.preferences.PushInfoPrefs;
import jp.co.quarorex.sppm.preferences.SendAppsInfo;
import jp.co.quarorex.sppm.preferences.ServerInfo;
import jp.co.quarorex.sppm.preferences.SppmUpdatePolicy;
import jp.co.quarorex.sppm.preferences.UninstallPolicy;
import jp.co.quarorex.sppm.preferences.UserInfoPolicy;

public class PreferenceMigrator {
    private final Context context;
    private final AccountPrefs accountPrefs;
    private final DefaultPrefs defaultPrefs;

    public PreferenceMigrator(Context context) {
        this.context = context;
        accountPrefs = new AccountPrefs(context);
        defaultPrefs = new DefaultPrefs(context);
    }

    private void migrateDeviceInfo() {
        DeviceInfoPrefs prefs = new DeviceInfoPrefs(context);
        prefs.setDeviceId(accountPrefs.getDeviceId());
        prefs.setLicenseKey(accountPrefs.getLicense());
        prefs.setSoftId(accountPrefs.getSoftId());
        prefs.setWifiAddress(accountPrefs.getWifiMacAddress());
        prefs.setBluetoothAddress(accountPrefs.getBtMacAddress());
        // DeviceInfoPrefs.commit2 also writes its .bak file on success.
        prefs.commit2();
    }

    private void migrateLicense() {
        LinkagePreferences licensePrefs = new LinkagePreferences(context);
        licensePrefs.setLinkageResendStatus(accountPrefs.isLinkageResendStatus());
        licensePrefs.setSnbrResendLog(accountPrefs.isSnbrResendLog());
        licensePrefs.setScbrResendLog(accountPrefs.isScbrResendLog());
        licensePrefs.commit2();
    }

    private void migrateLockState() {
        LockPreferences lockPreferences = new LockPreferences(context);
        // The old lock mode boolean maps to LockState: true becomes LOCKED_BY_SERVER and false
        // becomes UNLOCKED.
        if (accountPrefs.isLockMode()) {
            lockPreferences.setLockState(LockState.LOCKED_BY_SERVER);
        } else {
            lockPreferences.setLockState(LockState.UNLOCKED);
        }
        lockPreferences.commit2();
    }

    private void migrateNoAuth() {
        NoAuthPrefs prefs = new NoAuthPrefs(context);
        NoAuthStore store = new NoAuthStore(context);
        // An unset old time arrives as Long.MAX_VALUE and is written explicitly, matching the new
        // getters' default. The new store is committed before the old keys are removed.
        prefs.setLockTs(store.getLockTime());
        prefs.setDeleteTs(store.getDeleteTime());
        prefs.setWipeTs(store.getWipeTime());
        prefs.commit2();

        // These removals go through the store's own editor and need the commit2 below to take
        // effect.
        store.clearLockTime();
        store.clearDeleteTime();
        store.clearWipeTime();
        store.commit2();
    }

    /**
     * Same steps as migrateNoAuth, applied to the no_connect file and NoConnectPrefs.
     */
    private void migrateNoConnect() {
        NoConnectPrefs prefs = new NoConnectPrefs(context);
        NoConnectStore store = new NoConnectStore(context);
        prefs.setLockTs(store.getLockTime());
        prefs.setDeleteTs(store.getDeleteTime());
        prefs.setWipeTs(store.getWipeTime());
        prefs.commit2();

        store.clearLockTime();
        store.clearDeleteTime();
        store.clearWipeTime();
        store.commit2();
    }

    private void migrateOwnerInfo() {
        UserInfoPolicy prefs = new UserInfoPolicy(context);
        prefs.setPhoneNumber(accountPrefs.getPhone());
        prefs.setPcMailAddress(accountPrefs.getPcMail());
        prefs.setDeviceMailAddress(accountPrefs.getMail());
        prefs.setFirstName(accountPrefs.getFirstName());
        prefs.setLastName(accountPrefs.getLastName());
        prefs.setFirstKana(accountPrefs.getFirstKana());
        prefs.setLastKana(accountPrefs.getLastKana());
        prefs.setEmployeeNumber(accountPrefs.getOwnerId());
        prefs.commit2();
    }

    private void migrateServerInfo() {
        ServerInfo prefs = new ServerInfo(context);
        prefs.setServerAddress(accountPrefs.getServer());
        prefs.setProxyServerAddress(accountPrefs.getProxy());
        prefs.commit2();
    }

    private void migrateUninstallInfo() {
        UninstallPolicy prefs = new UninstallPolicy(context);
        prefs.setDisplayUninstall(accountPrefs.isDisplayUninstall());
        prefs.commit2();
    }

    private void migrateUpdateInfo() {
        SppmUpdatePolicy prefs = new SppmUpdatePolicy(context);
        prefs.setSppmUpdate(accountPrefs.isUpdate());
        prefs.commit2();
    }

    private void migrateUserInfo() {
        ConnectPreferences prefs = new ConnectPreferences(context);
        // The four old values map in order onto the policy-check, next-polling, GPS-stop and
        // log-send setters.
        prefs.setLastPolicyCheckTs(accountPrefs.getLogUpdateTime());
        prefs.setNextPollingTs(accountPrefs.getPolling());
        prefs.setGpsLoggingStopTs(accountPrefs.getGpsPeriod());
        prefs.setK2fmeeLogSendTs(accountPrefs.getLogLast());
        prefs.commit2();
    }

    private void migrateSession() {
        PasswordInfo prefs = new PasswordInfo(context);
        // last_auth_ts is stored as text in the old file, so it is parsed to a long; a missing or
        // malformed value becomes 0.
        prefs.setLastAuthTs(parseDateTime(accountPrefs.getLastAuthTs()));
        prefs.setFailedPasswordAttempts(accountPrefs.getCount());
        prefs.setPasswordChangeTs(accountPrefs.getChangeDay());
        prefs.setPasswordExpirationTimeout(accountPrefs.getNextPassword());
        prefs.commit2();
    }

    private void migratePush() {
        PushInfoPrefs prefs = new PushInfoPrefs(context);
        prefs.setRegisteredGcm(accountPrefs.isUpdateGcm());
        // The AppId from the default file becomes the push token; registered_fcm is not set here.
        prefs.setPushToken(defaultPrefs.getAppId());
        prefs.commit2();
    }

    private void migrateApkPolicy() {
        SendAppsInfo prefs = new SendAppsInfo(context);
        // The old int becomes a boolean: 0 gives false, and any other value, such as 1 or -1,
        // gives true.
        prefs.setAppliedSendApps(accountPrefs.getApkPolicy() != 0);
        prefs.setResendApps(accountPrefs.isPostApkList());
        prefs.commit2();
    }

    /**
     * Parses yyyy.MM.dd HH:mm:ss in the device's default time zone into epoch milliseconds. A
     * ParseException yields 0.
     */
    private long parseDateTime(String dateTime) {
        final SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
        try {
            return format.parse(dateTime).getTime();
        } catch (ParseException ignored) {
            return 0;
        }
    }

    /**
     * synchronized serializes calls on the same instance only; separate PreferenceMigrator objects
     * can still run concurrently.
     */
    public synchronized void migrate() {
        // Clearing the sources is the last step. A run interrupted before it keeps the license
        // key, so the next call repeats the whole migration and writes the target values again.
        if (!accountPrefs.hasLicense()) {   // データ移行済み or まだ未登録の場合
            return;
        }
        // Each step opens and commits its own target store, and no step uses another's result.
        migrateDeviceInfo();
        migrateOwnerInfo();
        migrateUserInfo();
        migrateSession();
        migrateLicense();
        migrateServerInfo();
        migrateLockState();
        migratePush();
        migrateApkPolicy();
        migrateUninstallInfo();
        migrateUpdateInfo();
        // These two steps clear their own source files, which the clear2 calls below do not cover.
        migrateNoConnect();
        migrateNoAuth();

        // 移行元の設定をクリアする
        accountPrefs.clear2();
        // Clears the default file, removing AppId after migratePush has copied it.
        defaultPrefs.clear2();
    }
}
