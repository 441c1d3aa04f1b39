/*
 * Posts a device-id existence check carrying a user id, a password and a device id, and returns
 * the response paired with a display message. The values come either from ServerInfo and
 * PolicyUtils2 or from the caller, and are fixed once construction ends.
 */
package jp.co.quarorex.sppm.loader;

import android.content.Context;
import android.text.TextUtils;

import app.util.PolicyUtils;
import app.util.PolicyUtils2;

import jp.co.quarorex.sppm.connect.PostRec;
import jp.co.quarorex.sppm.preferences.ServerInfo;
import jp.co.quarorex.sppm_setup.PostRecInfo;

public class SavedCredentialLoader extends androidx.loader.content.AsyncTaskLoader<PostRecInfo> {

    private final String deviceId;
    private final String savedPassword;
    private final String savedUserId;

    @Override
    public PostRecInfo loadInBackground() {
        PostRec postData = new DeviceIdExistPost(this, getContext(), this.savedUserId, this.savedPassword, this.deviceId).post();
        String message = postData.getPostUrl();
        String parseMsg = PolicyUtils.parseMessage(message);
        // When no message can be parsed, the raw response text is used instead, so the message is
        // empty only if the response text itself is.
        if (TextUtils.isEmpty(parseMsg)) {
            parseMsg = message;
        }
        return new PostRecInfo(postData, parseMsg);
    }

    public SavedCredentialLoader(Context context) {
        super(context);
        // Reads the stored server address and proxy server address as the user id and password.
        ServerInfo serverInfo = new ServerInfo(context);
        savedUserId = serverInfo.getServerAddress();
        savedPassword = serverInfo.getProxyServerAddress();
        deviceId = PolicyUtils2.getDeviceId(context);
    }

    public SavedCredentialLoader(Context context, String savedUserId, String savedPassword) {
        // The device id defaults to the value PolicyUtils2 reports for this context.
        this(context, savedUserId, savedPassword, PolicyUtils2.getDeviceId(context));
    }

    public SavedCredentialLoader(Context context, String savedUserId, String savedPassword, String deviceId) {
        super(context);
        this.savedUserId = savedUserId;
        this.savedPassword = savedPassword;
        this.deviceId = deviceId;
    }

    public String getSavedUserId() {
        return savedUserId;
    }

    public String getSavedPassword() {
        return savedPassword;
    }
}
