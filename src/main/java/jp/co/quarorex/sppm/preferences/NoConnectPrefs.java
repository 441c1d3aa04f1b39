/*
 * Holds lock, delete and wipe times in the no_connect_info store, with the same keys and defaults
 * as NoAuthPrefs but kept in a separate store.
 */
package jp.co.quarorex.sppm.preferences;

import android.content.Context;
import android.os.Bundle;

/**
 * 未接続時のロック、削除、ワイプ日時設定
 */
public class NoConnectPrefs extends SettingsInfoBase {
    public NoConnectPrefs(Context context) {
        super(context, PreferenceInfoType.no_connect_info);
    }

    @Override
    void applyBundle(Bundle bundle) {
        // Copies only lock_ts, delete_ts and wipe_ts and then commits once. Other Bundle keys are
        // ignored.
        for (String key : bundle.keySet()) {
            if ("lock_ts".equals(key)) {
                setLockTs(bundle.getLong(key));
            } else if ("delete_ts".equals(key)) {
                setDeleteTs(bundle.getLong(key));
            } else if ("wipe_ts".equals(key)) {
                setWipeTs(bundle.getLong(key));
            }
        }
        commit2();
    }

    // # Getter

    public long getDeleteTs() {
        // A missing time reads as Long.MAX_VALUE rather than 0, so an unset value does not look
        // like a time long past.
        return getLong("delete_ts", Long.MAX_VALUE);
    }

    public long getLockTs() {
        return getLong("lock_ts", Long.MAX_VALUE);
    }

    public long getWipeTs() {
        return getLong("wipe_ts", Long.MAX_VALUE);
    }

    // # Setter

    public void setDeleteTs(long deleteTs) {
        saveLong("delete_ts", deleteTs);
    }

    public void setLockTs(long lockTs) {
        saveLong("lock_ts", lockTs);
    }

    public void setWipeTs(long wipeTs) {
        saveLong("wipe_ts", wipeTs);
    }

    // # Remove

    public void clearDeleteTs() {
        remove("delete_ts");
    }

    public void clearLockTs() {
        remove("lock_ts");
    }

    public void clearWipeTs() {
        remove("wipe_ts");
    }
}
