/*
 * Sends the stored SafetyNet results in a "CheckSafetyNet" request. After the reply, it clears the
 * stored attestation results when the result code and parsed message indicate an attestation
 * failure.
 */
package jp.co.quarorex.sppm.loader;

import android.content.Context;
import android.text.TextUtils;

import app.util.PolicyUtils2;
import jp.co.quarorex.sppm.connect.HttpPostExecutor;
import jp.co.quarorex.sppm.connect.PostRec;
import jp.co.quarorex.sppm.preferences.SafetyNetInfo;
import jp.co.quarorex.sppm.safetyNet.SafetyNetErrors;
import app.util.PolicyUtils;

class SafetyNetCheckPost extends HttpPostExecutor {

    public SafetyNetCheckPost(SafetyNetLoader baseLoader, Context context) {
        super(context, "CheckSafetyNet");
    }

    @Override
    protected String buildPostData() {
        StringBuilder post = new StringBuilder();

        post.append("deviceid=");
        post.append(PolicyUtils2.getDeviceId(this.mContext));

        SafetyNetInfo safetyNetInfo = new SafetyNetInfo(this.mContext);
        String safetyNetResult = safetyNetInfo.getResult();
        String safetyNetNonce = safetyNetInfo.getNonce();
        // Attestation and nonce are sent only as a pair. The error field below is independent, so
        // unlike the device entry body, both can appear in one request.
        if (!TextUtils.isEmpty(safetyNetResult) && !TextUtils.isEmpty(safetyNetNonce)) {
            post.append("&ATTESTATION=");
            post.append(safetyNetResult);
            post.append("&NONCE_TOKEN=");
            post.append(safetyNetNonce);
        }
        String errorMessage = safetyNetInfo.getErrorMessage();
        if (!TextUtils.isEmpty(errorMessage)) {
            post.append("&SAFETYNET_DEVICE_ERROR=");
            post.append(errorMessage);
        }
        return post.toString();
    }

    /**
     * SafetyNet判定結果を送信する.
     * 認証失敗時は保存済みの結果を破棄する.
     *
     * @return 処理結果
     */
    @Override
    public PostRec post() {
        // The failure check combines the result code with the message parsed from the reply, the
        // same rule DeviceEntryLoader applies after device entry.
        PostRec postRec = super.post();
        if (SafetyNetErrors.isAttestationFailure(postRec.getResultCode(), PolicyUtils.parseMessage(postRec.getPostUrl()))) {
            SafetyNetInfo safetyNetInfo = new SafetyNetInfo(this.mContext);
            safetyNetInfo.clearAttestationResults();
        }
        return postRec;
    }
}
