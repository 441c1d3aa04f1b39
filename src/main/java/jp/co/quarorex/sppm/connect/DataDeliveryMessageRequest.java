/*
 * Posts a device id, a timestamp and a message id to the GetDataDeliveryMessage endpoint, and
 * picks the reply's charset from the Content-Type header, falling back to Shift_JIS.
 */
package jp.co.quarorex.sppm.connect;

import android.content.Context;
import android.text.TextUtils;

import java.net.URLConnection;

import app.util.PolicyUtils2;

class DataDeliveryMessageRequest extends HttpPostExecutor {
    private final String messageId;

    public DataDeliveryMessageRequest(PolicyConnector2 instance, Context context, String messageId) {
        super(context, "GetDataDeliveryMessage");
        this.messageId = messageId;
    }

    /**
     * The timestamp string gets a literal ":000" suffix before the messageId field.
     */
    @Override
    protected String buildPostData() {
        String deviceId = PolicyUtils2.getDeviceId(mContext);
        String ts = PolicyUtils2.getCurrentTimeString();

        return "deviceId=" + deviceId + "&ts=" + ts + ":000&messageId=" + messageId;
    }

    /**
     * Takes everything after "charset=" (8 characters), so "text/html; charset=UTF-8" yields
     * "UTF-8". An empty header or the value "None" yields Shift_JIS, and a header without
     * "charset=" yields null.
     */
    @Override
    protected String guessCharset(URLConnection connection) {
        String type = connection.getContentType();

        if (TextUtils.isEmpty(type)) return "Shift_JIS";

        String charset = null;
        int index = type.indexOf("charset=");
        if (index != -1) charset = type.substring(index + 8);

        return "None".equals(charset) ? "Shift_JIS" : charset;
    }
}
