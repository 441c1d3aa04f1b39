/*
 * Reads AppId from the preference file named default, with an empty string if absent.
 */
package jp.co.quarorex.sppm.preferences.store;

import android.content.Context;

public class DefaultPrefs extends BasePrefs {
    public DefaultPrefs(Context context) {
        super(context, "default");
    }

    public String getAppId() {
        return getString("AppId");
    }
}
