/*
 * Builds the form body for the "DeviceEntry" request sent through HttpPostExecutor. Device id,
 * soft id, license key and the app version prefixed with "v" are always sent. User fields from
 * DeviceInfo are added only when non-empty and are URL-encoded as Shift_JIS. The management mode
 * is added when the app is device or profile owner, and during kitting the SafetyNet data and
 * kitting settings are appended.
 */
package jp.co.quarorex.sppm.loader;

import android.content.Context;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import app.util.PolicyUtils2;
import jp.co.quarorex.sppm.connect.HttpPostExecutor;
import jp.co.quarorex.sppm.device_control.DevicePolicyController;
import jp.co.quarorex.sppm.preferences.DeviceInfoPrefs;
import jp.co.quarorex.sppm.preferences.KittingInfoPreferences;
import jp.co.quarorex.sppm.preferences.SafetyNetInfo;
import jp.co.quarorex.sppm_setup.DeviceInfo;

class DeviceEntryPost extends HttpPostExecutor {

    private final DeviceInfo info;

    public DeviceEntryPost(DeviceEntryLoader baseLoader, Context context, DeviceInfo info) {
        super(context, "DeviceEntry");
        this.info = info;
    }

    /**
     * The organization-owned profile check comes first, so it wins even when the profile owner
     * check would also hold. The call site calls this only for device or profile owners, so the
     * final branch covers the device owner case.
     */
    private String describeManagement(final DevicePolicyController devicePolicyController) {
        // COPE
        if (devicePolicyController.isOrganizationOwnedWithManagedProfile()) {
            return "COPE";
        } else if(devicePolicyController.isProfileOwner()) {
            return "Work Profile";
        }
        else {
            return "Work Managed Device";
        }
    }

    /**
     * URLEncoder turns each character into Shift_JIS bytes, percent-encodes them and turns spaces
     * into '+'. An unsupported charset name throws UnsupportedEncodingException, which
     * buildPostData passes on to its caller.
     */
    private String encodeShiftJis(String str) throws UnsupportedEncodingException {
        String encodedString = URLEncoder.encode(str, "Shift_JIS");
        return encodedString;
    }

    @Override
    protected String buildPostData() throws UnsupportedEncodingException {
        DeviceInfoPrefs prefs = new DeviceInfoPrefs(this.mContext);
        StringBuilder post = new StringBuilder();

        // The required fields come first and are appended as returned, with no encoding.
        post.append("deviceid=");
        post.append(PolicyUtils2.getDeviceId(this.mContext));
        post.append("&softid=");
        post.append(prefs.getSoftId());
        post.append("&licensekey=");
        post.append(prefs.getLicenseKey());
        post.append("&clver=");
        post.append("v");
        post.append(PolicyUtils2.getAppVersion(this.mContext, this.mContext.getPackageName()));
        // Each optional field is left out entirely when it is null or empty, since
        // TextUtils.isEmpty treats both the same way.
        if (!TextUtils.isEmpty(info.phoneNumber)) {
            post.append("&phone=");
            post.append(encodeShiftJis(info.phoneNumber));
        }
        if (!TextUtils.isEmpty(info.deviceMailAddress)) {
            post.append("&mail=");
            post.append(encodeShiftJis(info.deviceMailAddress));
        }
        if (!TextUtils.isEmpty(info.model)) {
            post.append("&devicename=");
            post.append(encodeShiftJis(info.model));
        }
        if (!TextUtils.isEmpty(info.firstName)) {
            post.append("&firstname=");
            post.append(encodeShiftJis(info.firstName));
        }
        if (!TextUtils.isEmpty(info.lastName)) {
            post.append("&lastname=");
            post.append(encodeShiftJis(info.lastName));
        }
        if (!TextUtils.isEmpty(info.firstKana)) {
            post.append("&firstkana=");
            post.append(encodeShiftJis(info.firstKana));
        }
        if (!TextUtils.isEmpty(info.lastKana)) {
            post.append("&lastkana=");
            post.append(encodeShiftJis(info.lastKana));
        }
        if (!TextUtils.isEmpty(info.employeeNumber)) {
            post.append("&ownerid=");
            post.append(encodeShiftJis(info.employeeNumber));
        }
        if (!TextUtils.isEmpty(info.pcMailAddress)) {
            post.append("&pcmail=");
            post.append(encodeShiftJis(info.pcMailAddress));
        }

        // 管理モードを送信する
        DevicePolicyController devicePolicyController = new DevicePolicyController(this.mContext);
        // Sent only when the app is device or profile owner; otherwise the body has no controlmode
        // field.
        if (devicePolicyController.isDeviceOrProfileOwner()) {
            post.append("&controlmode=");
            post.append(encodeShiftJis(describeManagement(devicePolicyController)));
        }

        // キッティング時のみ、情報を付加する
        if (prefs.isKittingFlg()) {
            // セーフティネット結果を設定
            SafetyNetInfo safetyNetInfo = new SafetyNetInfo(this.mContext);
            String safetyNetError = safetyNetInfo.getErrorMessage();
            // A stored SafetyNet error takes precedence: when it is present, attestation and nonce
            // are not sent at all. Otherwise both must be non-empty, and they are sent only as a
            // pair.
            if (!TextUtils.isEmpty(safetyNetError)) {
                post.append("&SAFETYNET_DEVICE_ERROR=");
                post.append(safetyNetError);
            } else {
                String safetyNetResult = safetyNetInfo.getResult();
                String safetyNetNonce = safetyNetInfo.getNonce();
                if (!TextUtils.isEmpty(safetyNetResult) && !TextUtils.isEmpty(safetyNetNonce)) {
                    post.append("&ATTESTATION=");
                    post.append(safetyNetResult);
                    post.append("&NONCE_TOKEN=");
                    post.append(safetyNetNonce);
                }
            }
            KittingInfoPreferences kittingInfoPrefs = new KittingInfoPreferences(this.mContext);
            // Kitting settings are appended last, into the same builder.
            kittingInfoPrefs.appendSettings(post);
        }

        return post.toString();
    }
}
