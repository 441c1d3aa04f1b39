/*
 * Serialises a search request into the XML text the service expects. The text has a DDF root with
 * a RequestInfo/RequestParam branch carrying the two API keys. When any include flag is set, it
 * also has an OptionProperty element listing the requested fields. toString builds the DOM with
 * the JAXP document builder, writes it through an indenting Transformer, then rewrites line breaks
 * as CRLF. A static helper separately reports whether the active network connection is one
 * particular access point.
 */
package app.location.xml;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.Closeable;
import java.io.IOException;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * 番地検索APIリクエストインターフェース
 * 対応フォーマットはXMLのみ
 *
 */
public class BSRequest {

    /**
     * Both keys are written unchanged as the text of APIKey1_ID and APIKey2.
     */
    private final String apiKey1;
    private final String apiKey2;
    /**
     * Each flag, when true, adds one empty child element under OptionProperty, in the order the
     * flags are declared.
     */
    private boolean includeAreaCode;
    private boolean includeAreaName;
    private boolean includeAddress;
    private boolean includeAddressCode;
    private boolean includePostCode;

    public BSRequest(String key1,
                     String key2) {
        apiKey1 = key1;
        apiKey2 = key2;
    }

    /**
     * Close errors are ignored, and null is accepted so the finally block works even if the writer
     * was never created.
     */
    private void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }

        try {
            closeable.close();
        } catch (IOException e) {
            // do nothing.
        }
    }

    private Element createElement(Document document, BSTag tag) {
        return document.createElement(tag.toString());
    }

    /**
     * Returns the child so that creating an element, attaching it and adding its text can be
     * chained in one expression.
     */
    private Element appendElement(final Node parent, Element child) {
        parent.appendChild(child);
        return child;
    }

    /**
     * True only when there is an active network whose extra info equals the fixed access-point
     * name and which reports itself connected. A null manager or no active network gives false.
     */
    public static boolean isSpmodeConnected(ConnectivityManager manager) {
        if (manager == null) return false;
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null) return false;
        return "spmode.ne.jp".equals(info.getExtraInfo()) && info.isConnected();
    }

    /**
     * Decides whether the OptionProperty element is emitted at all, so an empty OptionProperty is
     * never written.
     */
    public boolean hasOptions() {
        return includeAreaCode || includeAreaName || includeAddress
                || includeAddressCode || includePostCode;
    }

    @Override
    public String toString() {
        StringWriter writer = null;
        try {
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            Document document = builder.newDocument();
            // DDF is the document's single root; every other element hangs beneath it.
            Element ddf = createElement(document, BSTag.DDF);
            appendElement(document, ddf);
            ddf.setAttribute("ver", "1.0");

            // RequestInfo
            Element requestInfo = createElement(document, BSTag.RequestInfo);
            appendElement(ddf, requestInfo);

            Element requestParam = createElement(document, BSTag.RequestParam);
            appendElement(requestInfo, requestParam);

            Element apiKey = createElement(document, BSTag.APIKey);
            appendElement(requestParam, apiKey);

            // APIKey1_ID and APIKey2
            Element apiKey1 = createElement(document, BSTag.APIKey1_ID);
            appendElement(apiKey, apiKey1).appendChild(document.createTextNode(this.apiKey1));
            Element apiKey2 = createElement(document, BSTag.APIKey2);
            appendElement(apiKey, apiKey2).appendChild(document.createTextNode(this.apiKey2));

            if (hasOptions()) {
                Element optionProperty = createElement(document, BSTag.OptionProperty);
                appendElement(requestParam, optionProperty);

                if (includeAreaCode) {
                    appendElement(optionProperty, createElement(document, BSTag.AreaCode));
                }
                if (includeAreaName) {
                    appendElement(optionProperty, createElement(document, BSTag.AreaName));
                }
                if (includeAddress) {
                    appendElement(optionProperty, createElement(document, BSTag.Adr));
                }
                if (includeAddressCode) {
                    appendElement(optionProperty, createElement(document, BSTag.AdrCode));
                }
                if (includePostCode) {
                    appendElement(optionProperty, createElement(document, BSTag.PostCode));
                }
            }

            TransformerFactory tf = TransformerFactory.newInstance();
            Transformer transformer = tf.newTransformer();
            transformer.setOutputProperty(OutputKeys.METHOD, "xml");
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            writer = new StringWriter();
            transformer.transform(new DOMSource(document), new StreamResult(writer));
            String output = writer.toString();

            // The first '>' closes the XML declaration the transformer writes first, so a break is
            // forced after it. Then every LF becomes CRLF, so "?>\n<DDF" ends up as "?>\r\n<DDF".
            return output.replaceFirst(">", ">\n")
                    .replaceAll("\n", "\r\n"); // 改行はCRLF
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            closeQuietly(writer);
        }
    }
}
