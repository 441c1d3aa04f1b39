/*
 * Sends an activation request built from the held ActivationInfo, then reads a result code, a
 * message and an error code out of the response text through PolicyUtils. On success it stores the
 * license key, soft id and group key in DeviceInfoPrefs and the server address in ServerInfo. On
 * failure it builds a display error and forces the code to -1. The response and the error go back
 * together in a LoaderResult tagged GET_LICENSE_KEY.
 */
package jp.co.quarorex.sppm.loader;

import android.content.Context;
import android.text.TextUtils;

import app.util.PolicyUtils;

import jp.co.quarorex.sppm.R;
import jp.co.quarorex.sppm.device_control.afw.ActivationInfo;
import jp.co.quarorex.sppm.preferences.DeviceInfoPrefs;
import jp.co.quarorex.sppm.preferences.ServerInfo;
import jp.co.quarorex.sppm_setup.PostRecInfo;

public class ActivationLoader2 extends BaseLoader {

    private ActivationInfo activationInfo;

    @Override // jp.co.quarorex.sppm.loader.BaseLoader
    public LoaderResult loadInBackground() {
        Context context = getContext();
        ActivationInfo info = activationInfo;
        // The post runs synchronously on the loader thread, so every step below works on the
        // finished response.
        GetLicenseKeyLoader.GetLicenseKeyResponse response = (GetLicenseKeyLoader.GetLicenseKeyResponse) new GetLicenseKeyPost(this, context, info).post();
        int nResultCode = PolicyUtils.parseResultCode(response.getPostUrl());
        response.setResultCode(nResultCode);
        String error = PolicyUtils.parseMsg(response.getPostUrl());
        if (response.getResultCode() != 0) {
            // With no parsed message, a blank response falls back to the generic activation error
            // text and a non-blank one is shown raw.
            if (TextUtils.isEmpty(error)) {
                if (TextUtils.isEmpty(response.getPostUrl())) {
                    error = getString2(R.string.activation_error_text);
                } else {
                    error = response.getPostUrl();
                }
            } else {
                String errorCode = PolicyUtils.parseErrorCode(response.getPostUrl());
                // A parsed message is treated as a string resource name; e.g. a message naming an
                // existing resource with error code E1 becomes that resource's text plus "(E1)",
                // while an unknown name is kept as is.
                int resId = getResources2().getIdentifier(error, "string", getPackageName2());
                if (resId != 0) {
                    error = getString2(resId);
                }
                if (!TextUtils.isEmpty(errorCode)) {
                    error = error + "(" + errorCode + ")";
                }
            }
        }
        if (response.getResultCode() == 0) {
            String licenseKey = PolicyUtils.parseLicenseKey(response.getPostUrl());
            String softId = PolicyUtils.parseSoftId(response.getPostUrl());
            String serverAddress = PolicyUtils.parseServerUrl(response.getPostUrl());

            DeviceInfoPrefs deviceInfoPrefs = new DeviceInfoPrefs(context);
            deviceInfoPrefs.setLicenseKey(licenseKey);
            deviceInfoPrefs.setSoftId(softId);
            deviceInfoPrefs.setGroupKey(info.getGroupKey());
            deviceInfoPrefs.commit2();
            ServerInfo serverInfo = new ServerInfo(context);
            serverInfo.setServerAddress(serverAddress);
            serverInfo.commit2();
        } else {
            // Any nonzero code collapses to -1 here, so callers only see 0 or -1; error was
            // already built from the original response.
            response.setResultCode(-1);
        }
        return new LoaderResult(new PostRecInfo(response, error), LoaderAction.GET_LICENSE_KEY);
    }

    public ActivationLoader2(Context context, ActivationInfo activationInfo) {
        super(context);
        this.activationInfo = activationInfo;
    }
}
