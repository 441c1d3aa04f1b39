/*
 * Base for the settings stores. Each subclass is bound to one PreferenceInfoType, whose string
 * name is passed to BasePrefs as the store name. It supplies typed save helpers that put values on
 * the editor from ensureEditor without committing, a List saver that writes a JSON array string,
 * and toBundle, which copies stored values back into a Bundle by type. Subclasses implement
 * applyBundle to map incoming Bundle keys onto their own stored keys.
 */
package jp.co.quarorex.sppm.preferences;

import android.content.Context;
import android.os.Bundle;

import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.co.quarorex.sppm.preferences.store.BasePrefs;

import org.json.JSONArray;

/**
 * 設定情報の格納クラスが共通で継承するクラスです。
 *
 */
public abstract class SettingsInfoBase extends BasePrefs {

    /**
     * Kept so that getInfoName returns the same name the store was opened with; ServerInfo uses it
     * to name its backup file.
     */
    private final PreferenceInfoType infoType;

    SettingsInfoBase(final Context context, final PreferenceInfoType infoType) {
        super(context, infoType.toString());
        this.infoType = infoType;
    }

    SettingsInfoBase(final Context context, final PreferenceInfoType infoType, final boolean permanentlyUsed) {
        super(context, infoType.toString(), permanentlyUsed);
        this.infoType = infoType;
    }

    /**
     * Each subclass maps bundle keys onto its own stored keys and may commit them itself;
     * PolicyBundles.distributeBundles commits what is left staged.
     */
    abstract void applyBundle(Bundle bundle);

    protected void saveBoolean(String key, boolean value) {
        ensureEditor();
        editor.putBoolean(key, value);
    }

    protected void saveInt(String key, int value) {
        ensureEditor();
        editor.putInt(key, value);
    }

    protected void saveLong(String key, long value) {
        ensureEditor();
        editor.putLong(key, value);
    }

    protected void saveString(String key, String value) {
        ensureEditor();
        editor.putString(key, value);
    }

    protected void saveStringList(String key, List value) {
        // new JSONArray wraps each element, so a list of "1" and "2" is stored as the string
        // ["1","2"].
        saveString(key, new JSONArray(value).toString());
    }

    /**
     * 内部データをBundle形式で取得します。
     *
     * @return
     */
    Bundle toBundle() {

        Bundle bundle = new Bundle();

        Map<String, ?> map = prefs.getAll();
        Set<String> keys = map.keySet();

        for (String key : keys) {

            Object value;

            value = map.get(key);

            // Only Integer, Long, Boolean, String and Float values are copied. String sets, such
            // as the account types and package names the Afw classes store, match no branch and
            // are left out.
            if (value == null) {
                continue;
            }

            if (value instanceof Integer) {
                // Each value is converted to text and parsed back to its own type; for an Integer
                // 5, the text "5" gives putInt(key, 5).
                bundle.putInt(key, Integer.parseInt(value.toString()));
            }
            else if (value instanceof Long) {
                bundle.putLong(key, Long.parseLong(value.toString()));
            }
            else if (value instanceof Boolean) {
                bundle.putBoolean(key, Boolean.parseBoolean(value.toString()));
            }
            else if (value instanceof String) {
                bundle.putString(key, value.toString());
            }
            else if (value instanceof Float) {
                bundle.putFloat(key, Float.parseFloat(value.toString()));
            }
        }
        return bundle;
    }

    String getInfoName() {
        return infoType.toString();
    }
}
