/*
 * Stores the cross-profile intent filter section of a policy string in a private app file and
 * rebuilds it as a list of FilterEntry objects. save cuts out the text between the START and END
 * markers and writes it with writeFile. load reads the whole file back with readFile and parses it
 * with parseFilters, where each element of the "item" array gives an int "flag" and a "filter"
 * object that IntentFilterBuilder turns into an IntentFilter. delete removes the file. The file
 * name comes from getFileName, so save, load and delete all act on the same file.
 */
package jp.co.quarorex.sppm.device_control;

import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

import app.util.FileUtils;
import app.util.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * クロスプロファイルフィルタの定義リストです
 */
public class CrossProfileFilterList extends ArrayList<FilterEntry> {
    private CrossProfileFilterList() {
        super();
    }

    /**
     * Returns null for null or empty text, which is what load gets when the file could not be
     * read. On a JSON error it logs and returns the entries parsed before the failure, so the list
     * may be partial or empty.
     */
    private static CrossProfileFilterList parseFilters(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        CrossProfileFilterList list = new CrossProfileFilterList();
        try {
            JSONObject root = new JSONObject(json);
            // getJSONArray throws when "item" is missing or not an array, which yields an empty
            // list rather than null.
            JSONArray itemsArray = root.getJSONArray("item");
            int length = itemsArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject item = itemsArray.getJSONObject(i);
                int flag = item.getInt("flag");
                JSONObject itemFilter = item.getJSONObject("filter");
                IntentFilter filter = new IntentFilterBuilder(itemFilter).buildIntentFilter();
                list.add(new FilterEntry(filter, flag));
            }

        } catch (JSONException e) {
            Logger.warnStackTrace(e);
        }

        return list;
    }

    private static String getFileName() {
        // Gives "CrossProfileFilterList.dat" inside the app's private files directory.
        return CrossProfileFilterList.class.getSimpleName() + ".dat";
    }

    private static String readFile(Context context) {

        FileInputStream inStream = null;
        try {
            inStream = context.openFileInput(getFileName());
            // The buffer is sized from available() and decoded with the platform default charset,
            // the same charset the OutputStreamWriter in writeFile uses.
            int available = inStream.available();
            byte[] bytes = new byte[available];
            inStream.read(bytes);
            return new String(bytes);
        } catch (IOException e) {
            Logger.warnStackTrace(e);
        } finally {
            FileUtils.closeQuietly(inStream);
        }
        // Reached only after an IOException, for example when nothing was ever saved, so load then
        // returns null.
        return null;
    }

    public static CrossProfileFilterList load(Context context) {
        String json = readFile(context);
        return parseFilters(json);
    }

    public static boolean delete(Context context) {
        File file = new File(context.getFilesDir(), getFileName());
        // Returns false when the file does not exist or could not be removed.
        return file.delete();
    }

    /**
     * 文字列をファイルに書き込む
     */
    private static boolean writeFile(Context context, String json) {
        // Empty text is never written, so save returns false and any earlier file is kept.
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        FileOutputStream outStream = null;
        OutputStreamWriter streamWriter = null;
        try {
            // MODE_PRIVATE overwrites any existing content rather than appending.
            outStream = context.openFileOutput(getFileName(), Context.MODE_PRIVATE);
            streamWriter = new OutputStreamWriter(outStream);
            streamWriter.write(json);
            streamWriter.flush();
            return true;
        } catch (IOException e) {
            Logger.warnStackTrace(e);
        } finally {
            // The writer is closed before the stream it wraps, after flush has already pushed the
            // text out.
            FileUtils.closeQuietly(streamWriter);
            FileUtils.closeQuietly(outStream);
        }
        return false;
    }

    /**
     * 指定の文字列からクロスプロファイルフィルタの部分を切り出して、ファイルに保存します
     *
     * @param context コンテキスト
     * @param jsonPolicy ポリシー文字列
     * @return 保存できた場合はtrue
     */
    public static boolean save(Context context, String jsonPolicy) {

        // Both markers must be present, otherwise nothing is written and false is returned. Only
        // the first occurrence of each marker is used.
        if (jsonPolicy.contains("[CROSS_PROFILE_INTENT_FILTER-START]")
                && jsonPolicy.contains("[CROSS_PROFILE_INTENT_FILTER-END]")) {
            // Only the JSON between the two markers is kept.
            int startTag = jsonPolicy.indexOf("[CROSS_PROFILE_INTENT_FILTER-START]")
                    + "[CROSS_PROFILE_INTENT_FILTER-START]".length();
            int endTag = jsonPolicy.indexOf("[CROSS_PROFILE_INTENT_FILTER-END]");

            // For example, with
            // "X[CROSS_PROFILE_INTENT_FILTER-START]{}[CROSS_PROFILE_INTENT_FILTER-END]", the start
            // marker is at index 1 and is 35 characters long, so startTag is 36 and endTag is 38,
            // and "{}" is saved.
            String crossProfileFilterJson = jsonPolicy.substring(startTag, endTag);
            return writeFile(context, crossProfileFilterJson);
        }

        return false;
    }
}
