package app.location.xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * Element names of the network location request and response. Each tag knows the elements it may
 * appear in, so a parser can tell where in the document it is from its TagStack.
 * <pre>
 * DDF
 *  +- RequestInfo - RequestParam +- APIKey - APIKey1_ID, APIKey2
 *  |                             +- OptionProperty - AreaCode, AreaName, Adr, AdrCode, PostCode
 *  +- ResultInfo - TotalCount, ResultCode, Message
 *  +- Feature +- Geometry - Lat, Lon
 *             +- Property - Time, AreaCode, AreaName, Adr, AdrCode, PostCode
 * </pre>
 */
public enum BSTag {
    DDF(),
    RequestInfo("DDF"),
    RequestParam("RequestInfo"),
    APIKey("RequestParam"),
    APIKey1_ID("APIKey"),
    APIKey2("APIKey"),
    OptionProperty("RequestParam"),
    ResultInfo("DDF"),
    TotalCount("ResultInfo"),
    ResultCode("ResultInfo"),
    Message("ResultInfo"),
    Feature("DDF"),
    Geometry("Feature"),
    Property("Feature"),
    Lat("Geometry", "Feature"),
    Lon("Geometry", "Feature"),
    Time("Property", "Feature"),
    AreaCode("OptionProperty", "Property", "Feature"),
    AreaName("OptionProperty", "Property", "Feature"),
    Adr("OptionProperty", "Property", "Feature"),
    AdrCode("OptionProperty", "Property", "Feature"),
    PostCode("OptionProperty", "Property", "Feature");

    /** Names of the elements this one may be a child of; none for the root. */
    private final String[] parents;

    BSTag(String... parents) {
        this.parents = parents;
    }

    /**
     * True when this tag is the top of path and sits in one of its parent elements (the root only
     * at the bottom of the stack).
     */
    public boolean matches(TagStack path) {
        int size = path.size();
        if (size == 0 || path.get(size - 1) != this) {
            return false;
        }
        if (parents.length == 0) {
            return size == 1;
        }
        if (size < 2) {
            return false;
        }
        String parent = path.get(size - 2).toString();
        for (String p : parents) {
            if (p.equals(parent)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the text of the element whose start tag the parser is on. The parser is left on the
     * text, so the caller's next event is the element's end tag, which pops it from the stack.
     * An empty element gives "": the parser is then already on its end tag, which the caller steps
     * past, so the element is popped here.
     */
    public String readText(XmlPullParser parser, TagStack stack) throws IOException, XmlPullParserException {
        if (parser.next() == XmlPullParser.TEXT) {
            return parser.getText();
        }
        stack.remove(stack.size() - 1);
        return "";
    }
}
