/*
 * Reads the values kept in the preference file named prefs, covering account, owner, server,
 * polling, password, lock and resend settings. Its own accessors are package-private reads.
 * PreferenceMigrator copies them into the newer stores and then clears this file.
 */
package jp.co.quarorex.sppm.preferences.store;

import android.content.Context;

/**
 * アカウント情報を管理するクラス
 */
public class AccountPrefs extends BasePrefs {

    AccountPrefs(Context context) {
        // The file name prefs must match the one the values were written under. Missing keys read
        // as the BasePrefs defaults: empty string, 0 or false.
        super(context, "prefs");
    }

    String getFirstKana() {
        return getString("firstkana");
    }

    String getFirstName() {
        return getString("firstname");
    }

    long getGpsPeriod() {
        return getLong("gps_period");
    }

    long getLogLast() {
        return getLong("k2fmee_log_last");
    }

    String getLastKana() {
        return getString("lastkana");
    }

    String getLastName() {
        return getString("lastname");
    }

    long getLogUpdateTime() {
        return getLong("log_update_time");
    }

    String getLicense() {
        return getString("license");
    }

    String getMail() {
        return getString("mail");
    }

    long getNextPassword() {
        return getLong("next_password");
    }

    String getOwnerId() {
        return getString("ownerid");
    }

    long getChangeDay() {
        return getLong("change_day");
    }

    int getCount() {
        return getInt("count");
    }

    String getPcMail() {
        return getString("pcmail");
    }

    String getPhone() {
        return getString("phone");
    }

    long getPolling() {
        return getLong("polling");
    }

    String getProxy() {
        return getString("Proxy");
    }

    String getServer() {
        return getString("server");
    }

    String getSoftId() {
        return getString("softId");
    }

    String getWifiMacAddress() {
        return getString("wifi_mac_address");
    }

    /**
     * Tests key presence, not content, so a stored empty license still counts.
     * PreferenceMigrator.migrate uses this as its run-once check, because clear2 later removes the
     * key.
     */
    boolean hasLicense() {
        return contains2("license");
    }

    boolean isDisplayUninstall() {
        return getBoolean("display_uninstall");
    }

    boolean isLinkageResendStatus() {
        return getBoolean("linkage_resend_status");
    }

    /**
     * This key contains a space, and getProxy uses a capitalized Proxy; keys must stay exactly as
     * stored.
     */
    boolean isLockMode() {
        return getBoolean("lock mode");
    }

    boolean isPostApkList() {
        return getBoolean("post_apk_list");
    }

    boolean isScbrResendLog() {
        return getBoolean("scbr_resend_log");
    }

    boolean isSnbrResendLog() {
        return getBoolean("snbr_resend_log");
    }

    boolean isUpdate() {
        return getBoolean("update");
    }

    boolean isUpdateGcm() {
        return getBoolean("update_gcm");
    }

    int getApkPolicy() {
        return getInt("apk_policy");
    }

    /**
     * Returned as text; PreferenceMigrator parses it with the pattern yyyy.MM.dd HH:mm:ss.
     */
    String getLastAuthTs() {
        return getString("last_auth_ts");
    }

    String getBtMacAddress() {
        return getString("bt_mac_address");
    }

    String getDeviceId() {
        return getString("device_id");
    }
}
