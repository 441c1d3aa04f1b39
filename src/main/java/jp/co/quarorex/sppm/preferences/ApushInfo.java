/*
 * Holds the push client settings: client ID, server URL, agent version name and code, service ID,
 * customer ID and a registration flag. applyBundle copies only these keys, reading each with the
 * type its setter takes, and then commits once. The individual setters only put values on the
 * editor.
 */
package jp.co.quarorex.sppm.preferences;

import android.content.Context;
import android.os.Bundle;

import java.util.Set;

/**
 * Apush設定格納クラスです。
 *
 */
public class ApushInfo extends SettingsInfoBase {

    /**
     * コンストラクタ
     *
     * @param context
     */
    public ApushInfo(final Context context) {
        super(context, PreferenceInfoType.apush_info);
    }

    @Override
    void applyBundle(final Bundle bundle) {

        // Keys not named below are ignored. Bundle getters return their default for a key of the
        // wrong type, so a version code sent as a string is stored as 0.
        Set<String> keys = bundle.keySet();
        for (String key : keys) {

            if ("client_id".equals(key)) {
                setClientId(bundle.getString(key));

            } else if ("url".equals(key)) {
                setUrl(bundle.getString(key));

            } else if ("agent_version_name".equals(key)) {
                setAgentVersionName(bundle.getString(key));

            } else if ("agent_version_code".equals(key)) {
                // agent_version_code is the only int key here, so senders must put it with putInt.
                setAgentVersionCode(bundle.getInt(key));

            } else if ("ServiceID".equals(key)) {
                setServiceId(bundle.getString(key));

            } else if ("CustomerID".equals(key)) {
                setCustomerId(bundle.getString(key));

            } else if ("Regist".equals(key)) {
                setRegistered(bundle.getBoolean(key));
            }
        }
        // A single commit covers every value set in the loop.
        commit2();
    }

    /**
     * クライアントID
     *
     * @return
     */
    public String getClientId() {
        return getString("client_id");
    }

    /**
     * サーバURL
     *
     * @return
     */
    public String getUrl() {
        return getString("url");
    }

    public String getAgentVersionName() {
        return getString("agent_version_name");
    }

    public int getAgentVersionCode() {
        return getInt("agent_version_code");
    }

    /**
     * クライアントID
     *
     * @param value
     */
    public void setClientId(final String value) {
        saveString("client_id", value);
    }

    /**
     * サーバURL
     *
     * @param value
     */
    public void setUrl(final String value) {
        saveString("url", value);
    }

    public void setAgentVersionName(final String value) {
        saveString("agent_version_name", value);
    }

    public void setAgentVersionCode(final int value) {
        saveInt("agent_version_code", value);
    }

    /**
     * Registedをセットします。
     *
     * @param registed
     */
    public void setRegistered(final boolean registed) {
        // Uses the key Regist, the same as the Bundle key in applyBundle. ServerInfo keeps its own
        // registered flag under a different key.
        saveBoolean("Regist", registed);
    }

    /**
     * serviceIDをセットします。
     *
     * @param id
     */
    public void setServiceId(final String id) {
        saveString("ServiceID", id);
    }

    /**
     * customerIDをセットします。
     *
     * @param id
     */
    public void setCustomerId(final String id) {
        saveString("CustomerID", id);
    }
}
