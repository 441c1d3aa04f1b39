/*
 * Holds four long values in the monitoring_info store: last_record_time, send_log_time and their
 * packet_ counterparts. Each can be read, set, or copied from a Bundle.
 */
package jp.co.quarorex.sppm.preferences;

import android.content.Context;
import android.os.Bundle;

/**
 * 監視情報保存用設定
 */
public class MonitoringInfoPrefs extends SettingsInfoBase {
    public MonitoringInfoPrefs(Context context) {
        super(context, PreferenceInfoType.monitoring_info);
    }

    @Override
    void applyBundle(Bundle bundle) {
        // Recognized keys are read with getLong, so a non-long value under one arrives as 0.
        // Unrecognized keys are skipped, and a single commit2 covers every setter called here.
        for (String key : bundle.keySet()) {
            if ("last_record_time".equals(key)) {
                setLastRecordTime(bundle.getLong(key));
            } else if ("send_log_time".equals(key)) {
                setSendLogTime(bundle.getLong(key));
            } else if ("packet_last_record_time".equals(key)) {
                setPacketLastRecordTime(bundle.getLong(key));
            } else if ("packet_send_log_time".equals(key)) {
                setPacketSendLogTime(bundle.getLong(key));
            }
        }
        commit2();
    }

    /**
     * These getters use the one-argument getLong, so its default applies when a key was never set.
     */
    public long getLastRecordTime() {
        return getLong("last_record_time");
    }

    public long getSendLogTime() {
        return getLong("send_log_time");
    }

    public long getPacketLastRecordTime() {
        return getLong("packet_last_record_time");
    }

    public long getPacketSendLogTime() {
        return getLong("packet_send_log_time");
    }

    public void setLastRecordTime(long time) {
        saveLong("last_record_time", time);
    }

    public void setSendLogTime(long time) {
        saveLong("send_log_time", time);
    }

    public void setPacketLastRecordTime(long time) {
        saveLong("packet_last_record_time", time);
    }

    public void setPacketSendLogTime(long time) {
        saveLong("packet_send_log_time", time);
    }
}
