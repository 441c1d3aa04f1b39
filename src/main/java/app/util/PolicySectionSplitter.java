package app.util;

/**
 * ポリシーのセクションから、ワークプロファイル向けの小セクションを切り分ける。
 * <pre>
 * [X-START]
 * A=1
 * [X-WORKPROFILE-START]
 * B=2
 * [X-WORKPROFILE-END]
 * </pre>
 * の場合、[0] = "[X-START]\nB=2\n[X-END]" (ワークプロファイル側でそのまま解析できる形)、
 * [1] = "[X-START]\nA=1\n[X-END]" (残りの部分。終了タグを含む)。
 * 小セクションがない場合は [0] = ""、[1] = 元の文字列。
 */
public final class PolicySectionSplitter {

    /** ワークプロファイル部分 */
    public static final int WORK_PROFILE = 0;
    /** 残りの部分 */
    public static final int REMAINDER = 1;

    private PolicySectionSplitter() {
    }

    public static String[] splitSections(String text, String startTag, String endTag,
                                         String wpStartTag, String wpEndTag) {
        String[] result = new String[] { "", text };
        if (text == null) {
            return result;
        }
        int wpStart = text.indexOf(wpStartTag);
        if (wpStart < 0) {
            return result;
        }
        int wpEnd = text.indexOf(wpEndTag, wpStart);
        int bodyStart = wpStart + wpStartTag.length();
        int blockEnd;
        String body;
        if (wpEnd < 0) {
            body = text.substring(bodyStart);
            blockEnd = text.length();
        } else {
            body = text.substring(bodyStart, wpEnd);
            blockEnd = wpEnd + wpEndTag.length();
        }
        int endTagInBody = body.indexOf(endTag);
        if (endTagInBody >= 0) {
            body = body.substring(0, endTagInBody);
        }
        if (body.startsWith("\n")) {
            body = body.substring(1);
        }
        if (body.length() > 0 && !body.endsWith("\n")) {
            body = body + "\n";
        }
        if (blockEnd < text.length() && text.charAt(blockEnd) == '\n') {
            blockEnd++;
        }

        String rest = text.substring(0, wpStart) + text.substring(blockEnd);
        if (!rest.startsWith(startTag)) {
            rest = startTag + "\n" + rest;
        }
        if (!rest.contains(endTag)) {
            if (!rest.endsWith("\n")) {
                rest = rest + "\n";
            }
            rest = rest + endTag;
        }
        result[WORK_PROFILE] = startTag + "\n" + body + endTag;
        result[REMAINDER] = rest;
        return result;
    }

    /** splitSections と同じ */
    public static String[] split(String text, String startTag, String endTag,
                                 String wpStartTag, String wpEndTag) {
        return splitSections(text, startTag, endTag, wpStartTag, wpEndTag);
    }
}
