/*
 * Calls clearDeviceOwner on the service when the DevPolicy read at construction disallows external
 * storage, and does nothing else when storage is allowed.
 */
package jp.co.quarorex.android.sppm.mod.sharp.command;

import android.content.Context;

import app.util.Logger;
import app.util.PolicyUtils2;

import jp.co.quarorex.android.sppm.mod.sharp.devicepolicy.DevicePolicyApi;
import jp.co.quarorex.sppm.device_control.DevPolicy;

/**
 * マウント解除コマンド
 */
public class UnmountVolumeCommand extends PolicyCommand {
    private final Context context;

    private final DevPolicy policy;

    /**
     * @param context コンテキスト
     */
	public UnmountVolumeCommand(Context context) {

        policy = PolicyUtils2.getDevPolicy(context);

        this.context = context.getApplicationContext();
    }
	
	@Override
	protected void execute() {
        try {
            // The service is fetched before the policy check, so a failed fetch is logged even
            // when storage is allowed. Every failure here is logged as 3109 with unmountVolume.
            DevicePolicyApi service = getService();
            if(!policy.isAllowExStorage()) {
                // アンマウント
                service.clearDeviceOwner();
            }
        } catch (Exception e) {
            Logger.warnStackTrace(e);
            PolicyUtils2.writeLog(context, "3109", "unmountVolume");
		}
	}
}
