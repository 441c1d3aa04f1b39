/*
 * Posts the device id, a timestamp, and the file's key and target name to GetFileEnd, using
 * Shift_JIS both to count the body length and to write it.
 */
package jp.co.quarorex.sppm.connect;

import android.content.Context;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

import app.util.PolicyUtils2;
import jp.co.quarorex.sppm.delivery.DeliveryRecord;

class FileEndRequest extends HttpPostExecutor {
    private final DeliveryRecord fileInfo;

    public FileEndRequest(PolicyConnector2 parent, Context context, DeliveryRecord fileInfo) {
        super(context, "GetFileEnd");
        this.fileInfo = fileInfo;
    }

    @Override
    protected String buildPostData() {
        String deviceid = PolicyUtils2.getDeviceId(mContext);
        String ts = PolicyUtils2.getCurrentTimeString();

        return "deviceid=" + deviceid + "&ts=" + ts + ":000&fnum=" + fileInfo.key + "&fname=" + fileInfo.target;
    }

    /**
     * Must use the same encoding as write so that the counted length equals the bytes sent; a
     * character that takes two Shift_JIS bytes counts as 2.
     */
    @Override
    protected int getContentLength(String key) throws UnsupportedEncodingException {
        return key.getBytes("Shift_JIS").length;
    }

    /**
     * Closing the DataOutputStream in finally also closes the request stream passed in.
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
