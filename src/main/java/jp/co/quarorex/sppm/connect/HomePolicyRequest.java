/*
 * Fetches the home policy from GetHomePolicy, sending the device id, this app's own version
 * prefixed with "v", and a timestamp. The body is counted in Shift_JIS bytes and the reply is
 * decoded with PolicyUtils.defaultCharset.
 */
package jp.co.quarorex.sppm.connect;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.URLConnection;

import app.util.PolicyUtils;
import app.util.PolicyUtils2;

class HomePolicyRequest extends HttpPostExecutor {
    public HomePolicyRequest(PolicyConnector2 parent, Context context) {
        super(context, "GetHomePolicy");
    }

    /**
     * For an app version of "2.1", the clver field is sent as "v2.1".
     */
    @Override
    protected String buildPostData() {
        String deviceid = PolicyUtils2.getDeviceId(mContext);
        String version = PolicyUtils2.getAppVersion(mContext, mContext.getPackageName());
        String ts = PolicyUtils2.getCurrentTimeString();

        return "deviceid=" + deviceid + "&clver=v" + version + "&ts=" + ts + ":000";
    }

    @Override
    protected int getContentLength(String key) throws UnsupportedEncodingException {
        return key.getBytes("Shift_JIS").length;
    }

    @Override
    protected String guessCharset(URLConnection connection) {
        return PolicyUtils.defaultCharset;
    }
}
