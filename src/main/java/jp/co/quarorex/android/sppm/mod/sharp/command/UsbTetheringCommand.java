/*
 * Calls setScreenCaptureDisabled(false) on the service when the DevPolicy read at construction
 * disallows USB tethering. This is the same call PolicyApplier makes in its tethering step;
 * nothing happens when tethering is allowed.
 */
package jp.co.quarorex.android.sppm.mod.sharp.command;

import android.content.Context;

import app.util.Logger;
import app.util.PolicyUtils2;

import jp.co.quarorex.android.sppm.mod.sharp.devicepolicy.DevicePolicyApi;
import jp.co.quarorex.sppm.device_control.DevPolicy;

/**
 * USBテザリング
 */
public class UsbTetheringCommand extends PolicyCommand {
    private final Context context;

    private final DevPolicy policy;

    /**
     * USBテザリング
     *
     * @param context コンテキスト
     */
    public UsbTetheringCommand(Context context) {
        policy = PolicyUtils2.getDevPolicy(context);

        this.context = context.getApplicationContext();
    }

    @Override
    protected void execute() {
        try {
            if( !policy.isAllowUsbTether()) {
                // The service is fetched only inside the branch, so nothing is contacted when
                // tethering is allowed.
                DevicePolicyApi service = getService();
                service.setScreenCaptureDisabled(false);
            }
        } catch (Exception e) {
            Logger.warnStackTrace(e);
            PolicyUtils2.writeLog(context, "3109", "setUsbTethering");
        }
    }

}
