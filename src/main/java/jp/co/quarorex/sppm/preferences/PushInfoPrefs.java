/*
 * Keeps push registration state in the push_info store: the booleans registered_gcm and
 * registered_fcm, plus the push_token string.
 */
package jp.co.quarorex.sppm.preferences;

import android.content.Context;
import android.os.Bundle;

/**
 * PUSH設定情報
 */
public class PushInfoPrefs extends SettingsInfoBase {
    public PushInfoPrefs(Context context) {
        super(context, PreferenceInfoType.push_info);
    }

    @Override
    void applyBundle(Bundle bundle) {
        // Booleans are read with getBoolean and the token with getString, so a key present with
        // the wrong type is applied as false or null. Other keys are ignored before the single
        // commit.
        for (String key : bundle.keySet()) {
            if ("registered_gcm".equals(key)) {
                setRegisteredGcm(bundle.getBoolean(key));
            } else if ("registered_fcm".equals(key)) {
                setRegisteredFcm(bundle.getBoolean(key));
            } else if ("push_token".equals(key)) {
                setPushToken(bundle.getString(key));
            }
        }
        commit2();
    }

    // # Getter

    public String getPushToken() {
        return getString("push_token");
    }

    public boolean isRegisteredFcm() {
        return getBoolean("registered_fcm");
    }

    public boolean isRegisteredGcm() {
        return getBoolean("registered_gcm");
    }

    // # Setter

    public void setRegisteredFcm(boolean registeredFcm) {
        saveBoolean("registered_fcm", registeredFcm);
    }

    public void setRegisteredGcm(boolean registeredGcm) {
        saveBoolean("registered_gcm", registeredGcm);
    }

    public void setPushToken(String pushToken) {
        saveString("push_token", pushToken);
    }

    // # Remove

    public void clearPushToken() {
        remove("push_token");
    }
}
