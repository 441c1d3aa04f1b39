/*
 * Keeps a single flag, require_usage_stats, saying whether usage-stats access is needed.
 * applyBundle copies it from a Bundle and commits.
 */
package jp.co.quarorex.sppm.preferences;

import android.content.Context;
import android.os.Bundle;

import java.util.Set;

public class PermissionNoticeInfo extends SettingsInfoBase {

    public PermissionNoticeInfo(final Context context) {
        super(context, PreferenceInfoType.permission_notice_info);
    }

    @Override
    void applyBundle(Bundle bundle) {
        Set<String> keys = bundle.keySet();
        for (String key : keys) {

            // Breaks after the only recognised key, so other Bundle keys are ignored. If the key
            // is missing, the stored flag keeps its value and commit2 still runs.
            if ("require_usage_stats".equals(key)) {
                setRequireUsageStats(bundle.getBoolean(key));
                break;
            }
        }
        commit2();
    }

    /**
     * 使用状況へのアクセス許可が必要か否かを保存します。
     *
     * @param required true:必要
     */
    public void setRequireUsageStats(final boolean required) {
        saveBoolean("require_usage_stats", required);
    }

    /**
     * 使用状況へのアクセス許可が必要か否かを取得します。
     *
     * @return true:必要
     */
    public boolean isRequireUsageStats() {
        return getBoolean("require_usage_stats");
    }
}
