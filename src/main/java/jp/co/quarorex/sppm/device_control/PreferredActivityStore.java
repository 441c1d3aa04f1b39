/*
 * Stores preferred-activity settings as JSON in a private app file named after the class and turns
 * them into a list of component and IntentFilter pairs. save extracts the JSON between the start
 * and end markers of a details string and writes it, replacing any earlier file. load reads the
 * whole file back and parses each item's filter through IntentFilterBuilder. delete removes the
 * file. Because the constructor is private, callers obtain a list only through load.
 */
package jp.co.quarorex.sppm.device_control;

import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.FileUtils;
import app.util.Logger;

/**
 * 優先アクティビティ設定を{@link IntentFilter}の配列形式で保存する。
 */
public class PreferredActivityStore extends ArrayList<ReceiverFilter> {

    private PreferredActivityStore() {
    }

    /**
     * 設定されたJSONをパースして{@link PreferredActivityStore}に変換。
     *
     * @param json JSON
     * @return PreferredActivityStore
     */
    private static PreferredActivityStore parseEntries(String json) {
        // Null or empty text gives null, so load returns null when no file exists or reading it
        // failed.
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        PreferredActivityStore preferenceList = new PreferredActivityStore();

        JSONObject root;
        // A JSON error stops parsing but keeps the entries already added. If the second of three
        // items is malformed, the result holds one entry; a missing item key gives an empty list
        // rather than null.
        try {
            root = new JSONObject(json);
            JSONArray preferredConfigurations = root.getJSONArray("item");

            for (int i = 0, count = preferredConfigurations.length(); i < count; ++i) {
                JSONObject preferredConfig = preferredConfigurations.getJSONObject(i);

                String packageName = preferredConfig.getString("package");
                String className = preferredConfig.getString("class");
                ComponentName component = new ComponentName(packageName, className);

                JSONObject filter = preferredConfig.getJSONObject("filter");
                IntentFilter intentFilter = new IntentFilterBuilder(filter).buildIntentFilter();
                ReceiverFilter receiverFilter = new ReceiverFilter(component, intentFilter);

                preferenceList.add(receiverFilter);
            }
        } catch (JSONException e) {
            Logger.warnStackTrace(e);
        }

        return preferenceList;
    }

    /**
     * 永続化先ファイル名を取得する。
     *
     * @return 永続化先ファイル名
     */
    private static String getFileName() {
        // Evaluates to PreferredActivityStore.dat, which readStoredJson, writeFile and delete all
        // use as the one shared file.
        return PreferredActivityStore.class.getSimpleName() + ".dat";
    }

    /**
     * 永続化されたJSONを読み取る。
     *
     * @param context {@link Context}
     * @return JSONデータ
     */
    private static String readStoredJson(Context context) {
        String prefJson = null;
        FileInputStream fs = null;
        try {
            // A missing file raises FileNotFoundException, which is an IOException, so it is
            // logged and null is returned.
            fs = context.openFileInput(getFileName());
            // The buffer is sized from available() and filled by one read. The bytes decode with
            // the platform default charset, the same default the OutputStreamWriter in writeFile
            // encodes with.
            byte[] b = new byte[fs.available()];
            fs.read(b);
            prefJson = new String(b);
            return prefJson;
        } catch (IOException e) {
            Logger.warnStackTrace(e);
        } finally {
            FileUtils.closeQuietly(fs);
        }
        return prefJson;
    }

    /**
     * 永続化されている優先アクティビティ設定を読み出す。
     *
     * @param context コンテキスト
     * @return {@link PreferredActivityStore}
     */
    public static PreferredActivityStore load(Context context) {
        String json = readStoredJson(context);
        return parseEntries(json);
    }

    /**
     * 優先アクティビティ設定が保存されたファイルを削除する。
     *
     * @return 削除に成功したか否か
     */
    public static boolean delete(Context context) {
        File pref = new File(context.getFilesDir(), getFileName());
        // Returns false if the file is absent or cannot be removed.
        return pref.delete();
    }

    /**
     * ファイルへの書き込みを行う。
     *
     * @param context コンテキスト
     * @param json    JSON文字列
     * @return 書き込みに成功したか否か
     */
    private static boolean writeFile(Context context, String json) {
        // Empty extracted JSON is not written, leaving any earlier file intact and reporting
        // false.
        if (TextUtils.isEmpty(json)) {
            return false;
        }

        FileOutputStream fileOutputStream = null;
        OutputStreamWriter outputStreamWriter = null;
        try {
            // MODE_PRIVATE truncates an existing file, so each successful save fully replaces the
            // stored settings.
            fileOutputStream = context.openFileOutput(getFileName(), Context.MODE_PRIVATE);
            outputStreamWriter = new OutputStreamWriter(fileOutputStream);
            outputStreamWriter.write(json);
            outputStreamWriter.flush();
            return true;
        } catch (IOException e) {
            Logger.warnStackTrace(e);
        } finally {
            FileUtils.closeQuietly(outputStreamWriter);
            FileUtils.closeQuietly(fileOutputStream);
        }
        return false;
    }

    /**
     * 指定された詳細を永続化する。
     *
     * @param context コンテキスト
     * @param details 詳細
     * @return 永続化に成功したか否か
     */
    public static boolean save(Context context, String details) {
        // Both markers must be present, and indexOf takes the first occurrence of each. For
        // example, "x[PREFERRED_ACTIVITY-START]{...}[PREFERRED_ACTIVITY-END]y" stores "{...}". A
        // null details string throws NullPointerException.
        if (details.contains("[PREFERRED_ACTIVITY-START]") && details.contains("[PREFERRED_ACTIVITY-END]")) {
            // Only the JSON between the two markers is kept.
            int start = details.indexOf("[PREFERRED_ACTIVITY-START]") + "[PREFERRED_ACTIVITY-START]".length();
            int end = details.indexOf("[PREFERRED_ACTIVITY-END]");
            String json = details.substring(start, end);
            return writeFile(context, json);
        }
        return false;
    }
}
