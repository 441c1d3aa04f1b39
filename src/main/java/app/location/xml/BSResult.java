/*
 * Reads the ResultInfo section of a reply: the total count, the result code and the message. It
 * runs the same push-on-start, pop-on-end loop over the shared TagStack as the location parser,
 * reading text only for matching tags. It returns when the ResultInfo end tag is reached.
 */
package app.location.xml;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * レスポンスxmlの[ResultInfo]タグ内の情報
 *
 */
public class BSResult {
    /**
     * The numeric fields stay 0 and the message stays null when their tags are absent.
     */
    public final int totalCount;
    public final int resultCode;
    public final String message;

    private BSResult(int totalCount, int resultCode, String message) {
        this.totalCount = totalCount;
        this.resultCode = resultCode;
        this.message = message;
    }

    /**
     * Expects the caller to have pushed ResultInfo and stepped past its start tag.
     */
    static BSResult parse(XmlPullParser parser,
                          TagStack stack) throws IOException, XmlPullParserException {
        int totalCount = 0;
        int resultCode = 0;
        String message = null;
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG) {
                BSTag tag = BSTag.valueOf(parser.getName());
                stack.add(tag);
                if (tag.matches(stack)) {
                    switch (tag) {
                        case TotalCount:
                            // Integer.valueOf throws NumberFormatException for non-numeric text
                            // such as "12a", which ends the whole response parse.
                            totalCount = Integer.valueOf(tag.readText(parser, stack));
                            break;
                        case ResultCode:
                            resultCode = Integer.valueOf(tag.readText(parser, stack));
                            break;
                        case Message:
                            message = tag.readText(parser, stack);
                            break;
                    }
                } else {
                    // Unmatched children are skipped without reading their text; their stack
                    // entries are popped at their end tags.
                    eventType = parser.next();
                    continue;
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                if (!stack.isEmpty()) {
                    stack.remove(stack.size() - 1);
                }

                // 自タグの終了
                if (BSTag.ResultInfo.equals(BSTag.valueOf(parser.getName()))) {
                    // Leaves the parser on the ResultInfo end tag, whose stack entry was already
                    // popped above; the caller's loop steps past it.
                    break;
                }
            }
            eventType = parser.next();
        }

        return new BSResult(totalCount, resultCode, message);
    }

    @Override
    public String toString() {
        return "BSResult{" +
                "totalCount=" + totalCount +
                ", resultCode=" + resultCode +
                ", errorMessage='" + message + '\'' +
                '}';
    }
}
