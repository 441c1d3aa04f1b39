/*
 * Builds one base-station position record from the events inside a response's Feature element,
 * reading from a pull parser already moved past the Feature start tag. Each start tag is pushed
 * onto the shared TagStack and each end tag pops it, so the stack mirrors the current nesting.
 * Only tags that match their place in that stack have their text read into a coordinate or a
 * string field. Parsing stops at the Feature end tag or at the end of the document, and the
 * collected values go into an immutable instance.
 */
package app.location.xml;

import android.location.Location;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 基地局GPSの位置情報
 *
 */
public class BSLocation {
    /**
     * Latitude and longitude come from the Lat and Lon tags; if a tag is missing, that coordinate
     * keeps the Location object's initial value.
     */
    public final Location location;
    /**
     * Each text field stays null when its tag is absent from the Feature.
     */
    public final String time;
    public final String areaCode;
    public final String areaName;
    public final String address;
    public final String addressCode;
    public final String postCode;

    private BSLocation(Location location,
                       String time,
                       String areaCode,
                       String areaName,
                       String address,
                       String addressCode,
                       String postCode) {
        this.location = location;
        this.time = time;
        this.areaCode = areaCode;
        this.areaName = areaName;
        this.address = address;
        this.addressCode = addressCode;
        this.postCode = postCode;
    }

    /**
     * Turns a hemisphere-prefixed value into signed degrees. "N35.5" gives 35.5, and "S35.5" is
     * rewritten to "-35.5", giving -35.5. Any other prefix yields 0, and a non-numeric remainder
     * throws NumberFormatException.
     */
    private static double parseLatitude(String value) {
        if (value.startsWith("N")) {
            // 北緯
            return Double.valueOf(value.substring(1));
        } else if (value.startsWith("S")) {
            // 南緯
            return Double.valueOf(value.replaceFirst("S", "-"));
        }
        return 0;
    }

    /**
     * Uses the same scheme for longitude: "E139.7" gives 139.7, "W139.7" gives -139.7, and any
     * other prefix gives 0.
     */
    private static double parseLongitude(String value) {
        if (value.startsWith("E")) {
            // 東経
            return Double.valueOf(value.substring(1));
        } else if (value.startsWith("W")) {
            // 西経
            return Double.valueOf(value.replaceFirst("W", "-"));
        }
        return 0;
    }

    /**
     * Precondition: the caller has already pushed Feature and stepped past its start tag.
     * Otherwise the Feature event would be pushed a second time here.
     */
    static BSLocation parse(XmlPullParser parser,
                            TagStack stack) throws IOException, XmlPullParserException {
        Location location = new Location("bs");
        String time = null;
        String areaCode = null;
        String areaName = null;
        String address = null;
        String addressCode = null;
        String postCode = null;
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG) {
                // BSTag is an enum, so an element name with no matching constant throws
                // IllegalArgumentException and aborts the whole parse.
                BSTag tag = BSTag.valueOf(parser.getName());
                // The tag is pushed before matches() so the check sees it at the top of the
                // current path. Tags that do not match stay pushed until their end tag pops them.
                stack.add(tag);
                if (tag.matches(stack)) {
                    switch (tag) {
                        case Lat:
                            location.setLatitude(parseLatitude(tag.readText(parser, stack)));
                            break;
                        case Lon:
                            location.setLongitude(parseLongitude(tag.readText(parser, stack)));
                            break;
                        case Time:
                            time = tag.readText(parser, stack);
                            break;
                        case AreaCode:
                            areaCode = tag.readText(parser, stack);
                            break;
                        case AreaName:
                            areaName = tag.readText(parser, stack);
                            break;
                        case Adr:
                            address = tag.readText(parser, stack);
                            break;
                        case AdrCode:
                            addressCode = tag.readText(parser, stack);
                            break;
                        case PostCode:
                            postCode = tag.readText(parser, stack);
                            break;
                    }
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                // The emptiness guard keeps an unbalanced end tag from failing on an empty stack.
                if (!stack.isEmpty()) {
                    stack.remove(stack.size() - 1);
                }

                // Any other end tag, including those of skipped children, only pops and lets the
                // loop continue.
                if (BSTag.Feature.equals(BSTag.valueOf(parser.getName()))) {
                    // Returning here leaves the parser on the Feature end tag, whose stack entry
                    // was already popped above; the caller's loop steps past it.
                    break;
                }
            }
            eventType = parser.next();
        }

        // Also reached at END_DOCUMENT in a truncated document, so some fields may be left
        // unfilled.
        return new BSLocation(location, time, areaCode, areaName, address, addressCode, postCode);
    }

    @Override
    public String toString() {
        return "BSLocation{" +
                "location=" + location +
                ", time='" + time + '\'' +
                ", areaCode='" + areaCode + '\'' +
                ", areaName='" + areaName + '\'' +
                ", address='" + address + '\'' +
                ", addressCode='" + addressCode + '\'' +
                ", postCode='" + postCode + '\'' +
                '}';
    }
}
