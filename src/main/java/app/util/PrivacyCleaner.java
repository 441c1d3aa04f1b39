package app.util;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.CalendarContract;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.text.TextUtils;

import java.io.File;
import java.util.List;

import jp.co.quarorex.android.mdm.call.CallTerminator;
import jp.co.quarorex.sppm.device_control.DevicePolicyController;
import jp.co.quarorex.sppm.device_control.PassPolicy;
import jp.co.quarorex.sppm.emergency.DeletePolicy;
import jp.co.quarorex.sppm.preferences.EmergencyCommandInfo;
import jp.co.quarorex.sppm_setup.SppmApplication;

/**
 * 端末データの削除 (リモート削除、パスワード失敗時の削除) とワイプ。
 */
public final class PrivacyCleaner {

    private PrivacyCleaner() {
    }

    /**
     * 端末をワイプ (初期化) する。
     */
    public static void wipeDevice(Context context) {
        new DevicePolicyController(context).wipeDeviceWithDefaultFlags();
    }

    /**
     * サーバーから受け取った削除ポリシー (EmergencyPolicy の DELETE) に従ってデータを削除する。
     */
    public static void wipeByDeletePolicy(Context context) {
        deleteByPolicy(context, PolicyUtils2.getEmergencyPolicyOrDefault(context));
    }

    /**
     * パスワードポリシーの削除指定に従ってデータを削除する。
     */
    public static void wipeByPassPolicy(PassPolicy passPolicy, Context context) {
        if (passPolicy == null) {
            return;
        }
        deleteByPolicy(context, passPolicy);
    }

    private static void deleteByPolicy(Context context, DeletePolicy policy) {
        if (policy.isDeleteSms()) {
            deleteSms(context);
        }
        if (policy.isDeleteBrowser()) {
            deleteBrowserData(context);
        }
        if (policy.isDeleteCallHistory()) {
            deleteCallHistory(context);
        }
        if (policy.isDeleteWifi()) {
            deleteWifi(context);
        }
        if (policy.isDeleteExmem()) {
            // 失敗した場合は1度リトライ
            if (wipeExternalMemory(context) != 0) {
                wipeExternalMemory(context);
            }
            wipeStoragePaths();
        }
        if (policy.isDeleteInmem()) {
            if (wipeInternalMemory(context) != 0) {
                wipeInternalMemory(context);
            }
        }
        if (policy.isDeleteContact()) {
            deleteContacts(context);
        }
        if (policy.isDeleteSchedule()) {
            deleteCalendarData(context);
        }
    }

    /**
     * 外部メモリ (EXTERNAL_MOUNT のパス) の中身を削除する。
     * @return 0 = 成功 (パス指定なしを含む)、1 = 削除できないものがあった
     */
    public static int wipeExternalMemory(Context context) {
        return wipeContents(new EmergencyCommandInfo(context).getExternalMountPath());
    }

    /**
     * 内部メモリ (INTERNAL_MOUNT のパス。指定がなければ共有ストレージ) の中身を削除する。
     * @return 0 = 成功、1 = 削除できないものがあった
     */
    public static int wipeInternalMemory(Context context) {
        String path = new EmergencyCommandInfo(context).getInternalMountPath();
        if (TextUtils.isEmpty(path)) {
            path = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return wipeContents(path);
    }

    /**
     * 端末が通知する追加の外部ストレージ (SECONDARY_STORAGE) の中身を削除する。
     */
    public static void wipeStoragePaths() {
        String paths = System.getenv("SECONDARY_STORAGE");
        if (TextUtils.isEmpty(paths)) {
            return;
        }
        for (String path : paths.split(":")) {
            wipeContents(path);
        }
    }

    private static int wipeContents(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        File dir = new File(path);
        File[] children = dir.listFiles();
        if (children == null) {
            return 0;
        }
        int result = 0;
        for (File child : children) {
            if (!PolicyUtils2.deleteRecursively(child)) {
                result = 1;
            }
        }
        return result;
    }

    /** SMS / MMS を削除する */
    public static void deleteSms(Context context) {
        delete(context, Uri.parse("content://sms"));
        delete(context, Uri.parse("content://mms"));
    }

    /** ブラウザのブックマークと履歴を削除する */
    public static void deleteBrowserData(Context context) {
        delete(context, Uri.parse("content://browser/bookmarks"));
        delete(context, Uri.parse("content://browser/searches"));
    }

    /** 通話履歴を削除する */
    public static void deleteCallHistory(Context context) {
        delete(context, CallLog.Calls.CONTENT_URI);
    }

    /** アドレス帳を削除する */
    public static void deleteContacts(Context context) {
        delete(context, ContactsContract.RawContacts.CONTENT_URI);
    }

    /** スケジュールを削除する */
    public static void deleteCalendarData(Context context) {
        delete(context, CalendarContract.Events.CONTENT_URI);
    }

    private static void delete(Context context, Uri uri) {
        try {
            ContentResolver resolver = context.getContentResolver();
            int count = resolver.delete(uri, null, null);
            Logger.debug("PrivacyCleaner delete " + uri + " : " + count);
        } catch (Exception e) {
            Logger.warnStackTrace(e);
        }
    }

    /** 登録済みの Wi-Fi 設定をすべて削除する */
    public static void deleteWifi(Context context) {
        deleteWifiNetworks(context, null);
    }

    /**
     * Wi-Fi 設定を削除する。
     * @param ssid 削除する SSID (null はすべて)
     * @return すべて削除できた場合 true
     */
    public static boolean deleteWifiNetworks(Context context, String ssid) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return false;
        }
        boolean result = true;
        try {
            List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
            if (configs == null) {
                return true;
            }
            for (WifiConfiguration config : configs) {
                if (ssid != null && !ssid.equals(config.SSID) && !("\"" + ssid + "\"").equals(config.SSID)) {
                    continue;
                }
                if (!wifiManager.removeNetwork(config.networkId)) {
                    result = false;
                }
            }
            wifiManager.saveConfiguration();
        } catch (Exception e) {
            Logger.warnStackTrace(e);
            return false;
        }
        return result;
    }

    /**
     * 着信中 / 通話中の呼を切断する。
     */
    public static void endCall() {
        Context context = SppmApplication.getAppContext();
        if (context != null) {
            CallTerminator.endCall(context);
        }
    }
}
