package jp.co.quarorex.sppm.preferences.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import app.util.PolicyUtils2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Preferencesの基底クラス
 */
public abstract class BasePrefs {
    /**
     * 保存域
     */
    protected final SharedPreferences prefs;

    /**
     * 編集中のエディタ
     */
    protected SharedPreferences.Editor editor;

    protected BasePrefs(Context context, String tag) {
        prefs = context.getSharedPreferences(tag, Context.MODE_PRIVATE);
    }

    /**
     * On Android 7.0 and later, an existing file of this name is moved from credential-encrypted
     * storage into device-protected storage and opened there. Its values are kept and can be read
     * before the user unlocks. Older versions use normal storage.
     */
    protected BasePrefs(Context context, String tag, boolean deviceProtectedStorage) {
        if (deviceProtectedStorage && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            final Context deviceContext = PolicyUtils2.getDeviceProtectedContext(context);
            deviceContext.moveSharedPreferencesFrom(context, tag);
            prefs = deviceContext.getSharedPreferences(tag, Context.MODE_PRIVATE);
        } else {
            prefs = context.getSharedPreferences(tag, Context.MODE_PRIVATE);
        }
    }

    /**
     * すべてクリアする
     */
    public void clear2(){
        // Clears with its own editor and commits synchronously. Edits already staged in editor
        // stay staged, and a later commit2 writes them.
        prefs.edit().clear().commit();;
    }

    /**
     * 変更した情報を保存する
     *
     * @return true = 成功、false = 失敗
     */
    public boolean commit2() {
        // Returns false when nothing has been staged. The editor is dropped even if the commit
        // fails, so failed changes are not retried.
        if(this.editor == null){
            return false;
        }
        boolean res = editor.commit();
        this.editor = null;
        return res;
    }

    /**
     * キーの存在有無を返す
     *
     * @param key キー
     * @return true = 存在する、false = 存在しない
     */
    protected boolean contains2(String key){
        return prefs.contains(key);
    }

    /**
     * boolean値の取得
     *
     * @param key キー
     * @return 値。キーがない場合 false
     */
    protected boolean getBoolean(String key){
        return getBoolean(key, false);
    }

    /**
     * boolean値の取得
     *
     * @param key キー
     * @param defValue デフォルト値
     * @return 値。キーがない場合 defValue
     */
    protected boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    /**
     * int値の取得
     *
     * @param key キー
     * @return 値。キーがない場合 0
     */
    protected int getInt(String key){
        return getInt(key, 0);
    }

    /**
     * int値の取得
     *
     * @param key キー
     * @param defValue デフォルト値
     * @return 値。キーがない場合 defValue
     */
    protected int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    /**
     * long値の取得
     *
     * @param key キー
     * @return 値。キーがない場合 0
     */
    protected long getLong(String key){
        return getLong(key, 0);
    }

    /**
     * long値の取得
     *
     * @param key キー
     * @param defValue デフォルト値
     * @return 値。キーがない場合 defValue
     */
    protected long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    /**
     * String値の取得
     *
     * @param key キー
     * @return 値。キーがない場合 ""
     */
    protected String getString(String key) {
        return getString(key, "");
    }

    /**
     * String値の取得
     *
     * @param key キー
     * @param defValue デフォルト値
     * @return 値。キーがない場合 defValue
     */
    protected String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    /**
     * String値のリストの取得
     *
     * @param key キー
     * @return 値が存在しない場合は空のリスト。エラーの場合も空のリスト。
     */
    protected List getStringList(String key) {
        // A missing key yields the empty string, which is not valid JSON, so the result is an
        // empty list. If parsing fails partway, the elements read before the failure are kept.
        final List<String> res = new ArrayList<>();
        try {
            final JSONArray array = new JSONArray(getString(key));
            for (int i = 0; i < array.length(); i++) {
                res.add(array.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * 変更リスナーを登録する
     *
     * @param listener リスナー
     */
    public void registerListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        prefs.registerOnSharedPreferenceChangeListener(listener);
    }

    /**
     * キーを指定して削除する
     *
     * @param key キー
     */
    protected void remove(String key){
        ensureEditor();
        editor.remove(key);
    }

    /**
     * エディタがなければ作成する
     */
    protected void ensureEditor() {
        // One editor is shared by all staged changes until commit2 sends them together.
        if (editor == null)
            editor = prefs.edit();
    }

    /**
     * 変更リスナーを解除する
     *
     * @param listener リスナー
     */
    public void unregisterListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        prefs.unregisterOnSharedPreferenceChangeListener(listener);
    }
}
