package jp.co.quarorex.sppm.connect;

import java.util.HashMap;

/**
 * サーバー応答 (multipart/form-data 形式の電文) を名前と値の組に分解する。
 * <pre>
 * --境界
 * Content-Disposition: form-data; name="status"
 *
 * 0
 * --境界
 * ...
 * --境界--
 * </pre>
 * 値は空行の次から次の境界行の直前まで (複数行可)。
 */
public class MultipartFormData extends HashMap<String, String> {

    private static final String NAME_KEY = "name=\"";

    /**
     * 電文を解析する。
     * @param text 応答電文
     * @return 解析結果。電文の形式でない場合は null
     */
    public static MultipartFormData parse(String text) {
        if (text == null) {
            return null;
        }
        String[] lines = text.replace("\r", "").split("\n", -1);
        String boundary = null;
        for (String line : lines) {
            if (line.startsWith("--")) {
                boundary = line.endsWith("--") && line.length() > 4 ? line.substring(0, line.length() - 2) : line;
                break;
            }
        }
        if (boundary == null) {
            return null;
        }

        MultipartFormData form = new MultipartFormData();
        boolean found = false;
        String name = null;
        boolean inHeader = false;
        java.util.List<String> value = null;
        for (String line : lines) {
            if (line.equals(boundary) || line.equals(boundary + "--")) {
                if (name != null && value != null) {
                    form.put(name, android.text.TextUtils.join("\n", value));
                }
                name = null;
                value = null;
                inHeader = true;
                continue;
            }
            if (inHeader) {
                if (line.length() == 0) {
                    inHeader = false;
                    if (name != null) {
                        value = new java.util.ArrayList<String>();
                    }
                    continue;
                }
                int idx = line.indexOf(NAME_KEY);
                if (idx >= 0 && line.regionMatches(true, 0, "Content-Disposition", 0, 19)) {
                    int start = idx + NAME_KEY.length();
                    int end = line.indexOf('"', start);
                    name = end >= 0 ? line.substring(start, end) : line.substring(start);
                    found = true;
                }
                continue;
            }
            if (value != null) {
                value.add(line);
            }
        }
        if (name != null && value != null) {
            form.put(name, android.text.TextUtils.join("\n", value));
        }
        return found ? form : null;
    }

    /**
     * 電文を解析する。電文は受信時に指定の文字コード (例: "Shift_JIS") で読まれている。
     * @param text 応答電文
     * @param charset 文字コード
     * @return 解析結果。電文の形式でない場合は null
     */
    public static HashMap<String, String> parseWithCharset(String text, String charset) {
        return parse(text);
    }
}
