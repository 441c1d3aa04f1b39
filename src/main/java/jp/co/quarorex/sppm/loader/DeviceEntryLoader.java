/*
 * Registers the device with the server and turns the reply into a message for the user.
 * loadInBackground fills the phone number and model into the DeviceInfo, sends it with
 * DeviceEntryPost and passes the PostRec to handleEntryResult. On success that method records the
 * entry in preferences, and on the first registration it enables system apps when the app is
 * device or profile owner. On failure it builds an error text. Both paths then check the reply for
 * SafetyNet errors.
 */
package jp.co.quarorex.sppm.loader;

import android.content.Context;
import android.os.Build;

import app.util.PolicyUtils;
import app.util.PolicyUtils2;
import jp.co.quarorex.sppm.R;
import jp.co.quarorex.sppm.connect.PostRec;
import jp.co.quarorex.sppm.device_control.DevicePolicyController;
import jp.co.quarorex.sppm.preferences.DeviceInfoPrefs;
import jp.co.quarorex.sppm.preferences.SafetyNetInfo;
import jp.co.quarorex.sppm.preferences.ServerInfo;
import jp.co.quarorex.sppm.safetyNet.SafetyNetErrors;
import jp.co.quarorex.sppm_setup.DeviceInfo;
import jp.co.quarorex.sppm_setup.DeviceInfoActivity;
import jp.co.quarorex.sppm_setup.PostRecInfo;

public class DeviceEntryLoader extends BaseLoader {

    /**
     * Shared with the caller when one is passed in. loadInBackground writes phoneNumber and model
     * into it, and on success it is saved as it stands.
     */
    private final DeviceInfo deviceInfo;

    public DeviceEntryLoader(Context context) {
        this(context, new DeviceInfo());
    }

    public DeviceEntryLoader(Context context, final DeviceInfo info) {
        super(context);
        this.deviceInfo = info;
    }

    /**
     * 端末登録処理.
     *
     * @return 処理結果
     */
    @Override
    public LoaderResult loadInBackground() {

        DeviceInfo info = this.deviceInfo;
        Context context = getContext();
        info.phoneNumber = PolicyUtils2.getLine1Number2();
        info.model = Build.MODEL;

        DeviceEntryPost post = new DeviceEntryPost(this, context, info);
        PostRec postRec = post.post();
        String message = this.handleEntryResult(context, postRec);

        return new LoaderResult(new PostRecInfo(postRec, message), LoaderAction.ENTRY_DEVICE);
    }

    /**
     * Returns an empty string on success and the error text otherwise.
     */
    private String handleEntryResult(Context context, PostRec postRec) {
        String message = PolicyUtils.parseMessage(postRec.getPostUrl());
        String result = "";

        if (postRec.getResultCode() == 0) {
            DeviceInfoActivity.saveDeviceInfo(context, this.deviceInfo);
            DeviceInfoPrefs prefs = new DeviceInfoPrefs(context);
            prefs.setDeviceEntryStatus(true);
            prefs.commit2();

            // isRegistered is read before setRegistered(true), so enableAllSystemApps runs only on
            // the first successful entry.
            ServerInfo serverInfo = new ServerInfo(context);
            if(! serverInfo.isRegistered()) {
                DevicePolicyController devicePolicyController = new DevicePolicyController(context);
                if (devicePolicyController.isDeviceOrProfileOwner()) {
                    devicePolicyController.enableAllSystemApps();
                }
            }
            serverInfo.setRegistered(true);
            serverInfo.commit2();
        } else if (message.equals("")) {
            if (postRec.getPostUrl().equals("")) {
                result = this.getString2(R.string.connect_fail);
            } else {
                result = postRec.getPostUrl();
            }
        } else {
            // メッセージがリソース名であれば文言に置き換える
            int msgId = this.getResources2().getIdentifier(message, "string", this.getPackageName2());
            String text = message;
            if (msgId != 0) {
                text = this.getString2(msgId);
            }
            result = text;
            String errorCode = PolicyUtils.parseErrorCode(postRec.getPostUrl());
            if (!errorCode.equals("")) {
                result += "(" + errorCode + ")";
            }
        }
        // These checks run on success and failure alike and use the parsed message.
        if (SafetyNetErrors.isAttestationFailure(postRec.getResultCode(), message)) {
            SafetyNetInfo safetyNetInfo = new SafetyNetInfo(context);
            safetyNetInfo.clearAttestationResults();
        }
        // A SafetyNet failure resets the device info preferences. Only a profile owner also
        // records a check error flag.
        if (SafetyNetErrors.isSafetyNetFailure(message)) {
            DeviceInfoPrefs prefs = new DeviceInfoPrefs(context);
            prefs.reset();

            DevicePolicyController devicePolicyController = new DevicePolicyController(context);
            if (devicePolicyController.isProfileOwner()) {
                SafetyNetInfo safetyNetInfo = new SafetyNetInfo(context);
                safetyNetInfo.setCheckError(true);
                safetyNetInfo.commit2();
            }
        }
        return result;
    }
}
