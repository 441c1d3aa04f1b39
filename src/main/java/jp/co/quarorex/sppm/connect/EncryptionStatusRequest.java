/*
 * Reports the current license state, as its toString text in the devmem field, together with the
 * device id to the UpdateEncryptionStatus endpoint.
 */
package jp.co.quarorex.sppm.connect;

import android.content.Context;

import app.util.PolicyUtils2;
import jp.co.quarorex.sppm_setup.SppmApplication;

public class EncryptionStatusRequest extends HttpPostExecutor {
    public EncryptionStatusRequest(Context context) {
        super(context, "UpdateEncryptionStatus");
    }

    @Override
    protected String buildPostData() {
        String deviceid = PolicyUtils2.getDeviceId(mContext);
        String state = SppmApplication.getLicenseState().toString();

        return "deviceid=" + deviceid + "&devmem=" + state;
    }
}
