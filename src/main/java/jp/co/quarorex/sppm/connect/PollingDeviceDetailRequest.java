/*
 * Posts the text that PolicyUtils2.fetchRemoteText returns for PollingDeviceDetailDataEntry,
 * encoded as Shift_JIS. On an HTTP 200 reply it clears the stored SppmUpdate flag.
 */
package jp.co.quarorex.sppm.connect;

import android.content.Context;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

import app.util.PolicyUtils2;
import jp.co.quarorex.sppm.preferences.SppmUpdatePolicy;

class PollingDeviceDetailRequest extends HttpPostExecutor {
    public PollingDeviceDetailRequest(PolicyConnector2 instance, Context context) {
        super(context, "PollingDeviceDetailDataEntry");
    }

    @Override
    protected String buildPostData() {
        return PolicyUtils2.fetchRemoteText(mContext, "PollingDeviceDetailDataEntry");
    }

    @Override
    protected int getContentLength(String key) throws UnsupportedEncodingException {
        return key.getBytes("Shift_JIS").length;
    }

    /**
     * The cleared flag is committed at once; any status other than 200 leaves the flag unchanged.
     */
    @Override
    public PostRec post() {
        PostRec result = super.post();

        if (result.getStatus() == 200) {
            SppmUpdatePolicy policy = new SppmUpdatePolicy(mContext);
            policy.setSppmUpdate(false);
            policy.commit2();
        }

        return result;
    }

    /**
     * The body is written in the same Shift_JIS encoding that getContentLength counts, and closing
     * the DataOutputStream also closes the request stream.
     */
    @Override
    protected void write(OutputStream request, String data) throws IOException {
        DataOutputStream output = null;

        try {
            output = new DataOutputStream(request);
            output.write(data.getBytes("Shift_JIS"));
            output.flush();
        } finally {
            close(output);
        }
    }
}
