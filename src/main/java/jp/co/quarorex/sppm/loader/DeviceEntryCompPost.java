/*
 * Sends the "DeviceEntryComp" request through HttpPostExecutor with a form body of the device id
 * and the stored license key.
 */
package jp.co.quarorex.sppm.loader;

import android.content.Context;

import app.util.PolicyUtils2;
import jp.co.quarorex.sppm.connect.HttpPostExecutor;
import jp.co.quarorex.sppm.preferences.DeviceInfoPrefs;

class DeviceEntryCompPost extends HttpPostExecutor {

    public DeviceEntryCompPost(UserTokenLoader baseLoader, Context context) {
        super(context, "DeviceEntryComp");
    }

    @Override
    protected String buildPostData() {
        DeviceInfoPrefs prefs = new DeviceInfoPrefs(this.mContext);
        // Both values are appended as returned, with no URL encoding, giving a body of the form
        // deviceid=<id>&licensekey=<key>.
        StringBuilder post = new StringBuilder();
        post.append("deviceid=");
        post.append(PolicyUtils2.getDeviceId(this.mContext));
        post.append("&licensekey=");
        post.append(prefs.getLicenseKey());
        return post.toString();
    }
}
