/*
 * Requests the file list from GetFileList. The request reports the installed versions of three
 * related packages, the enterprise SDK version, and the name of the connection type that started
 * the check. The reply is always decoded with PolicyUtils.defaultCharset, whatever the server's
 * Content-Type says.
 */
package jp.co.quarorex.sppm.connect;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.URLConnection;

import app.util.PolicyUtils;
import app.util.PolicyUtils2;
import jp.co.quarorex.sppm_setup.SppmApplication;

class FileListRequest extends HttpPostExecutor {
    private final PolicyCheckTrigger trigger;

    public FileListRequest(PolicyConnector2 parent, Context context, PolicyCheckTrigger trigger) {
        super(context, "GetFileList");

        this.trigger = trigger;
    }

    /**
     * The local trigger string shadows the field; it holds the enum name of the trigger's
     * connection type and is sent as the trigger field.
     */
    @Override
    protected String buildPostData() {
        String deviceid = PolicyUtils2.getDeviceId(mContext);
        String ts = PolicyUtils2.getCurrentTimeString();
        String version_mon = PolicyUtils2.getAppVersion(mContext, "jp.co.quarorex.sppm.mon.backup");
        String version_browser = PolicyUtils2.getAppVersion(mContext, "jp.co.quarorex.browser");
        String esdkVersion = SppmApplication.getEnterpriseSdkVersion().getVersionString();
        String version_galaxy = PolicyUtils2.getAppVersion(mContext, "jp.co.quarorex.android.sppm.mod.galaxy");
        String trigger = this.trigger.getType().name();

        return "deviceid=" + deviceid + "&ts=" + ts + ":000&mon=" + version_mon + "&secbrowser=" + version_browser + "&esdk=" + esdkVersion + "&esdkmod=" + version_galaxy + "&trigger=" + trigger;
    }

    /**
     * The body length is counted in Shift_JIS bytes.
     */
    @Override
    protected int getContentLength(String key) throws UnsupportedEncodingException {
        return key.getBytes("Shift_JIS").length;
    }

    @Override
    protected String guessCharset(URLConnection connection) {
        return PolicyUtils.defaultCharset;
    }
}
