/*
 * Stores whether device storage is encrypted, under encrypt_state. applyBundle reads only that key
 * from a Bundle and commits.
 */
package jp.co.quarorex.sppm.preferences;

import android.content.Context;
import android.os.Bundle;

import java.util.Set;

/**
 * ストレージ情報設定を格納するクラスです。
 */
public class EncryptInfo extends SettingsInfoBase {

    public EncryptInfo(final Context context) {
        super(context, PreferenceInfoType.encrypt_info);
    }

    @Override
    void applyBundle(final Bundle bundle) {
        Set<String> keys = bundle.keySet();
        for (String key : keys) {

            // Breaks at encrypt_state, the only key handled. If the key is absent, nothing is put,
            // but commit2 still runs.
            if ("encrypt_state".equals(key)) {
                setEncryptState(bundle.getBoolean(key));
                break;
            }
        }
        commit2();
    }

    /**
     * 暗号化状態を取得します。
     *
     * @return true:暗号化
     */
    public boolean isEncryptState() {
        return getBoolean("encrypt_state");
    }

    /**
     * 暗号化状態を保存します。
     *
     * @param state true:暗号化
     */
    public void setEncryptState(final boolean state) {
        saveBoolean("encrypt_state", state);
    }
}
