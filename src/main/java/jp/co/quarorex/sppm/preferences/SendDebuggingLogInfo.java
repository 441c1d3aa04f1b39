/*
 * Stores one flag, debug_log, saying whether the agent's debug log should be sent. The store is
 * built with permanentlyUsed set, and applyBundle copies the flag and commits.
 */
package jp.co.quarorex.sppm.preferences;

import android.content.Context;
import android.os.Bundle;

import java.util.Set;

/**
 * エージェントのログ送信設定を格納するクラスです。
 *
 */
public class SendDebuggingLogInfo extends SettingsInfoBase {

    public SendDebuggingLogInfo(final Context context) {
        super(context, PreferenceInfoType.send_debugging_log_info, true);
    }

    @Override
    void applyBundle(final Bundle bundle) {
        Set<String> keys = bundle.keySet();
        for (String key : keys) {

            // Stops at debug_log, the only key handled. If it is absent nothing is put, but
            // commit2 still runs.
            if ("debug_log".equals(key)) {
                setDebugLog(bundle.getBoolean(key));
                break;
            }
        }
        commit2();
    }

    /**
     * エージェントのデバッグログを送信するか否かを取得します。:true送信する。
     * @return true:送信する
     */
    public boolean isDebugLog() {
        return getBoolean("debug_log");
    }

    /**
     * エージェントのデバッグログを送信するか否かを保存します。
     *
     * @param debugLog true:送信する
     */
    public void setDebugLog(final boolean debugLog) {
        saveBoolean("debug_log", debugLog);
    }
}
