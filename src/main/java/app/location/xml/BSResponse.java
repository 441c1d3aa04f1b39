/*
 * Reads the service's XML reply into a result summary and a list of location records. A single
 * pull-parser loop tracks nesting on a TagStack. On a matching ResultInfo or Feature start tag, it
 * hands the parser and the same stack to BSResult.parse or BSLocation.parse. Those calls return on
 * their own end tag, having already popped it, and this loop resumes with the next event.
 */
package app.location.xml;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 番地検索APIレスポンスインターフェース
 * 対応フォーマットはXMLのみ
 *
 */
public class BSResponse {

    private final BSResult result;
    private final BSLocationList locations;

    private BSResponse(BSResult result, BSLocationList locations) {
        this.result = result;
        this.locations = locations;
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }

        try {
            closeable.close();
        } catch (IOException e) {
            // do nothing.
        }
    }

    /**
     * Wraps the string in a stream declared as UTF-8 and closes the stream in all cases, even when
     * parsing throws.
     */
    public static BSResponse parseString(String xml) throws IOException, XmlPullParserException {
        ByteArrayInputStream stream = null;
        try {
            XmlPullParser parser = Xml.newPullParser();
            stream = new ByteArrayInputStream(xml.getBytes());
            parser.setInput(stream, "UTF-8");
            return parse(parser);
        } finally {
            closeQuietly(stream);
        }
    }

    public static BSResponse parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        BSResult result = null;
        BSLocationList locations = new BSLocationList();
        TagStack stack = new TagStack();

        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG) {
                BSTag tag = BSTag.valueOf(parser.getName());
                stack.add(tag);
                if (tag.matches(stack)) {
                    switch (tag) {
                        case ResultInfo:
                            // Stepping past the start tag first keeps the nested parser from
                            // pushing ResultInfo a second time; the nested call pops it at the
                            // ResultInfo end tag.
                            eventType = parser.next(); // ResultInfo開始タグの読み飛ばし
                            result = BSResult.parse(parser, stack);

                            break;
                        case Feature:
                            eventType = parser.next(); // Feature開始タグの読み飛ばし
                            // Each Feature element yields one record, appended in document order.
                            BSLocation data = BSLocation.parse(parser, stack);
                            if (data != null) {
                                locations.add(data);
                            }

                            break;
                    }
                } else {
                    // Non-matching tags are skipped, but they stay on the stack until their end
                    // tag pops them, which keeps the path correct for deeper tags.
                    eventType = parser.next();
                    continue;
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                if (!stack.isEmpty()) {
                    stack.remove(stack.size() - 1);
                }
            }

            // After a nested parse, this steps past the end tag it stopped on, which must not be
            // popped a second time here.
            eventType = parser.next();
        }

        return new BSResponse(result, locations);
    }

    public BSLocationList getLocations() {
        return locations;
    }

    @Override
    public String toString() {
        return "BSResponse{" +
                "mBSResult=" + result +
                ", mBSLocations=" + locations +
                '}';
    }
}
