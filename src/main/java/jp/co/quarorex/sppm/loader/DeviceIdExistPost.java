/*
 * Sends a "DeviceIdExist" request for a given device id to a server URL supplied by the caller
 * rather than the configured one.
 */
package jp.co.quarorex.sppm.loader;

import android.content.Context;

import java.io.IOException;
import java.net.URLConnection;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import jp.co.quarorex.sppm.connect.HttpPostExecutor;

class DeviceIdExistPost extends HttpPostExecutor {

    private final String serverUrl;
    private final String secondaryUrl;
    private final String deviceId;

    public DeviceIdExistPost(SavedCredentialLoader baseLoader, Context context,
                             String server, String backup, String deviceId) {
        super(context, "DeviceIdExist");
        this.serverUrl = server;
        this.secondaryUrl = backup;
        this.deviceId = deviceId;
    }

    /**
     * Replaces the URL that HttpPostExecutor would otherwise use.
     */
    @Override
    protected String getServerUrl() {
        return this.serverUrl;
    }

    @Override
    protected String buildPostData() {
        StringBuilder post = new StringBuilder();
        post.append("deviceid=");
        // The id is appended exactly as the caller passed it, with no encoding.
        post.append(this.deviceId);
        return post.toString();
    }

    /**
     * Passes the backup URL to HttpPostExecutor's two-argument openConnection, so each connection
     * this request opens is also given the secondary address.
     */
    @Override
    protected URLConnection openConnection(String url) throws IOException, KeyManagementException, NoSuchAlgorithmException {
        return openConnection(url, this.secondaryUrl);
    }
}
