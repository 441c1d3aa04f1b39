package jp.co.quarorex.sppm.loader;

import android.content.Context;

import jp.co.quarorex.sppm.connect.HttpPostExecutor;
import jp.co.quarorex.sppm.connect.PostRec;
import jp.co.quarorex.sppm.device_control.afw.ActivationInfo;
import jp.co.quarorex.sppm.preferences.ServerInfo;

/**
 * Asks the licence server for a licence key for the typed group key. The answer is wrapped in a
 * GetLicenseKeyResponse carrying the group key and the AfW choice of the request.
 */
class GetLicenseKeyPost extends HttpPostExecutor {

    private final ActivationInfo info;

    public GetLicenseKeyPost(ActivationLoader2 baseLoader, Context context, ActivationInfo info) {
        super(context, "GetLicenseKey");
        this.info = info;
    }

    /**
     * The licence server, restored from the provisioning extra LICENSE_SERVER.
     */
    @Override
    protected String getServerUrl() {
        return new ServerInfo(mContext).getLicenseUrl();
    }

    @Override
    protected String buildPostData() {
        return info.toQueryString();
    }

    @Override
    public PostRec post() {
        PostRec rec = super.post();
        return new GetLicenseKeyLoader.GetLicenseKeyResponse(info.getGroupKey(), info.isAfwChecked(), rec);
    }
}
