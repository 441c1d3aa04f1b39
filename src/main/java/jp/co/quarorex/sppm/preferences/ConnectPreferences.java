/*
 * Stores server-connection scheduling state: polling, app-call, policy-check, log-send and GPS
 * timestamps as longs, two flags as booleans, and the polling interval and times. applyBundle
 * routes each recognized bundle key to its setter and commits once after the loop. The getters
 * read each value back by the same key string, so a setter and its getter must keep the key text
 * in sync.
 */
package jp.co.quarorex.sppm.preferences;

import android.content.Context;
import android.os.Bundle;

import java.util.List;
import java.util.Set;

/**
 * サーバ接続情報を管理する
 *
 */
public class ConnectPreferences extends SettingsInfoBase {

    public ConnectPreferences(Context context) {
        super(context, PreferenceInfoType.connect_info, true);

    }

    @Override
    void applyBundle(Bundle bundle) {
        Set<String> keys = bundle.keySet();
        for (String key : keys) {
            if ("next_polling_ts".equals(key)) {
                setNextPollingTs(bundle.getLong(key));
            } else if ("gps_logging_stop_ts".equals(key)) {
                setGpsLoggingStopTs(bundle.getLong(key));
            } else if ("k2fmee_log_send_ts".equals(key)) {
                setK2fmeeLogSendTs(bundle.getLong(key));
            } else if ("last_policy_check_ts".equals(key)) {
                setLastPolicyCheckTs(bundle.getLong(key));
            } else if ("need_send_encryption".equals(key)) {
                setNeedSendEncryption(bundle.getBoolean(key));
            } else if ("next_app_call_ts".equals(key)) {
                setNextAppCallTs(bundle.getLong(key));
            } else if ("last_app_call_ts".equals(key)) {
                setLastAppCallTs(bundle.getLong(key));
            } else if ("need_turn_off_gps".equals(key)) {
                setNeedTurnOffGps(bundle.getBoolean(key));
            } else if ("polling_times".equals(key)) {
                // polling_times is written with saveString, taking the bundle value as a single
                // string rather than going through setPollingTimes.
                saveString(key, bundle.getString(key));
            } else if ("polling_interval".equals(key)) {
                setPollingInterval(bundle.getString(key));
            }
        }
        // One commit2 after the loop persists every value written above together, and runs even
        // when no key matched.
        commit2();
    }

    /** ＧＰＳログ停止時刻 を読み込む */
    public long getGpsLoggingStopTs() {
        return getLong("gps_logging_stop_ts");
    }

    /** Ｋ２送信時刻 を読み込む */
    public long getK2fmeeLogSendTs() {
        return getLong("k2fmee_log_send_ts");
    }

    /** 最終アプリ起動時刻 を読み込む */
    public long getLastAppCallTs() {
        return getLong("last_app_call_ts");
    }

    /** 端末ポリシー適用最終確認時刻 を読み込む */
    public long getLastPolicyCheckTs() {
        return getLong("last_policy_check_ts");
    }

    /** 最終ポーリング時刻 を読み込む */
    public long getLastPollingTs() {
        return getLong("last_polling_ts");
    }

    /** 次回アプリ起動時刻 を読み込む */
    public long getNextAppCallTs() {
        return getLong("next_app_call_ts");
    }

    /** 次回ポーリング時刻 を読み込む */
    public long getNextPollingTs() {
        return getLong("next_polling_ts");
    }

    /** 暗号化設定状態送信状態 を読み込む */
    public boolean isNeedSendEncryption() {
        return getBoolean("need_send_encryption");
    }

    /** ＧＰＳ停止指示フラグ を読み込む */
    public boolean getNeedTurnOffGps(final boolean defaultValue) {
        // The caller's default is returned only when need_turn_off_gps has never been stored; once
        // saved, the stored flag wins, e.g. a saved false with default true returns false.
        return getBoolean("need_turn_off_gps", defaultValue);
    }

    /** ＧＰＳログ停止時刻 を保存する */
    public void setGpsLoggingStopTs(long gpsLoggingStopTs) {
        saveLong("gps_logging_stop_ts", gpsLoggingStopTs);
    }

    /** Ｋ２送信時刻 を保存する */
    public void setK2fmeeLogSendTs(long k2fmeeLogSendTs) {
        saveLong("k2fmee_log_send_ts", k2fmeeLogSendTs);
    }

    /** 最終アプリ起動時刻 を保存する */
    public void setLastAppCallTs(long lastAppCallTs) {
        saveLong("last_app_call_ts", lastAppCallTs);
    }

    /** 端末ポリシー適用最終確認時刻 を保存する */
    public void setLastPolicyCheckTs(long lastPolicyCheckTs) {
        saveLong("last_policy_check_ts", lastPolicyCheckTs);
    }

    /** 最終ポーリング時刻 を保存する */
    public void setLastPollingTs(long lastPollingTs) {
        saveLong("last_polling_ts", lastPollingTs);
    }

    /** 暗号化設定状態送信状態 を保存する */
    public void setNeedSendEncryption(boolean needSendEncryption) {
        saveBoolean("need_send_encryption", needSendEncryption);
    }

    /** ＧＰＳ停止指示フラグ を保存する */
    public void setNeedTurnOffGps(boolean needTurnOffGps) {
        saveBoolean("need_turn_off_gps", needTurnOffGps);
    }

    /** 次回アプリ起動時刻 を保存する */
    public void setNextAppCallTs(long nextAppCallTs) {
        saveLong("next_app_call_ts", nextAppCallTs);
    }

    /** 次回ポーリング時刻 を保存する */
    public void setNextPollingTs(long nextPollingTs) {
        saveLong("next_polling_ts", nextPollingTs);
    }

    /** ポーリング間隔 を読み込む */
    public String getPollingInterval() {
        // The interval is kept as the string it was received as; no numeric parsing happens here.
        return getString("polling_interval");
    }

    public List getPollingTimes() {
        return getStringList("polling_times");
    }

    /** ポーリング間隔 を保存する */
    public void setPollingInterval(String pollingInterval) {
        saveString("polling_interval", pollingInterval);
    }

    public void setPollingTimes(List pollingTimes) {
        saveStringList("polling_times", pollingTimes);
    }
}
