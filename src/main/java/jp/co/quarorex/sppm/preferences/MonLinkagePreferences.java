/*
 * Persists one flag that enables or disables sending completed mon data, set from a bundle or
 * directly.
 */
package jp.co.quarorex.sppm.preferences;

import android.content.Context;
import android.os.Bundle;

import java.util.Set;

public class MonLinkagePreferences extends SettingsInfoBase {

    public MonLinkagePreferences(Context context) {
        super(context, PreferenceInfoType.mon_linkage_info);
    }

    @Override
    void applyBundle(Bundle bundle) {
        Set<String> keys = bundle.keySet();
        for (String key : keys) {
            if ("send_completed_mon_data".equals(key)) {
                setSendCompletedMonData(bundle.getBoolean(key));
                // Only send_completed_mon_data matters, so the loop stops once it is found;
                // commit2 still runs when the key is absent, and a non-boolean value stores false.
                break;
            }
        }
        commit2();
    }

    /** 完了モンレポの送信有効/無効設定を読み込む */
    public boolean isSendCompletedMonData() {
        return getBoolean("send_completed_mon_data");
    }

    /** 完了モンレポの送信有効/無効設定を保存する */
    public void setSendCompletedMonData(boolean sendCompletedMonData) {
        saveBoolean("send_completed_mon_data", sendCompletedMonData);
    }
}
