/*
 * Posts the device id and a timestamp with a ":000" suffix to the GetListDeliveryMessage endpoint;
 * the PolicyConnector2 argument is not kept.
 */
package jp.co.quarorex.sppm.connect;

import android.content.Context;

import app.util.PolicyUtils2;

class DeliveryMessageListRequest extends HttpPostExecutor {
    public DeliveryMessageListRequest(PolicyConnector2 instance, Context context) {
        super(context, "GetListDeliveryMessage");
    }

    @Override
    protected String buildPostData() {
        String deviceId = PolicyUtils2.getDeviceId(mContext);
        String ts = PolicyUtils2.getCurrentTimeString();

        return "deviceId=" + deviceId + "&ts=" + ts + ":000";
    }
}
