/*
 * HTTP POST to the GetUsersApiReauthentication endpoint whose form body carries only the device id
 * reported by PolicyUtils2.
 */
package jp.co.quarorex.sppm.loader;

import android.content.Context;

import app.util.PolicyUtils2;

import jp.co.quarorex.sppm.connect.HttpPostExecutor;
import jp.co.quarorex.sppm.preferences.DeviceInfoPrefs;

class ReauthRequest extends HttpPostExecutor {

    @Override // jp.co.quarorex.sppm.connect.HttpPostExecutor
    protected String buildPostData() {
        new DeviceInfoPrefs(this.mContext);
        String deviceId = PolicyUtils2.getDeviceId(this.mContext);
        return "deviceid=" + deviceId;
    }

    public ReauthRequest(ReauthLoader loader, Context context) {
        super(context, "GetUsersApiReauthentication");
    }
}
