/*
 * Posts a reauthentication request on the loader thread and returns the response together with the
 * message PolicyUtils parses from its body.
 */
package jp.co.quarorex.sppm.loader;

import android.content.Context;

import app.util.PolicyUtils;

import jp.co.quarorex.sppm.connect.PostRec;
import jp.co.quarorex.sppm.preferences.ServerInfo;
import jp.co.quarorex.sppm_setup.PostRecInfo;

public class ReauthLoader extends BackgroundLoader<PostRecInfo> {
    @Override // jp.co.quarorex.sppm.loader.BackgroundLoader
    public PostRecInfo loadData() {
        Context context = getContext();
        ReauthRequest postDataConnector = new ReauthRequest(this, context);
        PostRec postData = postDataConnector.post();
        // Unlike SavedCredentialLoader, no fallback to the raw body is applied here when no
        // message is parsed.
        String message = PolicyUtils.parseMessage(postData.getPostUrl());
        return new PostRecInfo(postData, message);
    }

    public ReauthLoader(Context context) {
        super(context);
        ServerInfo serverInfo = new ServerInfo(context);
        String savedUserId = serverInfo.getServerAddress();
        String savedPassword = serverInfo.getProxyServerAddress();
    }
}
