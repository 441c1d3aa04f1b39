/*
 * Posts a delivery confirmation for one message to the "ConfirmedDeliveryMessage" endpoint through
 * HttpPostExecutor, which calls back here for the form body and for the response charset. The body
 * carries the device id, a timestamp and the message id. post() then marks a 200 response on the
 * returned record.
 */
package jp.co.quarorex.sppm.message;

import android.content.Context;
import android.text.TextUtils;

import java.net.URLConnection;

import app.util.PolicyUtils2;
import jp.co.quarorex.sppm.connect.HttpPostExecutor;
import jp.co.quarorex.sppm.connect.PostRec;

public class DeliveryConfirmPost extends HttpPostExecutor  {
    private final String confirmedMessageId;

    public DeliveryConfirmPost(Context context, String messageId) {
        super(context, "ConfirmedDeliveryMessage");
        confirmedMessageId = messageId;
    }

    @Override
    protected String buildPostData() {
        StringBuilder sb = new StringBuilder();
        sb.append("deviceId=");
        sb.append(PolicyUtils2.getDeviceId(mContext));
        sb.append("&ts=");
        sb.append(PolicyUtils2.getCurrentTimeString());
        // The ":000" suffix is added after whatever getCurrentTimeString() returns, so the value
        // sent is that string followed by a literal milliseconds field.
        sb.append(":000");
        sb.append("&confirmedMessageId=");
        sb.append(confirmedMessageId);
        return sb.toString();
    }

    @Override
    protected String guessCharset(URLConnection connection) {
        String contentType = connection.getContentType();
        if (TextUtils.isEmpty(contentType)) {
            return "Shift_JIS";
        }
        String charset = null;
        if (contentType.contains("charset=")) {
            // Takes everything after "charset=", so "text/html; charset=UTF-8" yields "UTF-8"; a
            // content type with no charset parameter returns null.
            charset = contentType.substring(contentType.indexOf("charset=") + 8);
        }
        if ("None".equals(charset)) {
            charset = "Shift_JIS";
        }
        return charset;
    }

    @Override
    public synchronized PostRec post() {
        PostRec rec = super.post();
        if (rec.getStatus() == 200) {
            // Callers tell success from the record alone by postUrl reading "success".
            rec.setPostUrl("success");
        }
        return rec;
    }
}
