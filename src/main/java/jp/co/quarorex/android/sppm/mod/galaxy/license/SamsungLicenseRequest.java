/*
 * Builds the form body for the GetSamsungLicense call from the device ID and the current time with
 * ":000" appended, giving "device_id=<id>&ts=<time>:000".
 */
package jp.co.quarorex.android.sppm.mod.galaxy.license;

import android.content.Context;

import app.util.PolicyUtils2;

import jp.co.quarorex.sppm.connect.HttpPostExecutor;

class SamsungLicenseRequest extends HttpPostExecutor {

    private static final String METHOD = "GetSamsungLicense";

    private static final String TAG_DEVICE_ID = "device_id";
    private static final String TAG_TS = "ts";

    public SamsungLicenseRequest(GetSamsungLicenseService service, Context context) {
        super(context, METHOD);
    }

    @Override
    protected String buildPostData() {

        StringBuilder values = new StringBuilder();

        // デバイスID
        values.append(TAG_DEVICE_ID).append("=").append(PolicyUtils2.getDeviceId(mContext)).append("&");

        // タイムスタンプ
        values.append(TAG_TS).append("=")
                .append(PolicyUtils2.getCurrentTimeString()).append(":000");

        // The ts pair comes last, so no trailing "&" follows it.
        return values.toString();
    }
}
