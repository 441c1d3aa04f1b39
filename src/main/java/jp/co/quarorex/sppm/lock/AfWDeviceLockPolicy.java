/*
 * Supplies a device lock provider that gives no lock activity and no lock views. Its one effect is
 * that asking for the activity class hides launchable apps whenever the stored lock state is
 * anything other than UNLOCKED.
 */
package jp.co.quarorex.sppm.lock;

import android.content.Context;
import android.view.View;

import jp.co.quarorex.android.mdm.devicelock.DeviceLockProvider;
import jp.co.quarorex.sppm.device_control.DevicePolicyController;
import jp.co.quarorex.sppm_setup.SppmApplication;

/**
 * AndroidForWorkで使用するデバイスロックポリシー
 */
public class AfWDeviceLockPolicy implements DeviceLockProvider {
    @Override
    public Class getDeviceLockActivityClass() {
        // Both helpers are built from the application context, so this works without an activity.
        // getState must not return null here, because equals is called on its result.
        DevicePolicyController devicePolicyController = new DevicePolicyController(SppmApplication.getAppContext());
        LockStateManager lockStateManager = new LockStateManager(SppmApplication.getAppContext());
        LockState currentState = lockStateManager.getState();
        if(!currentState.equals(LockState.UNLOCKED)) {
            //ロック中は起動不可にする
            devicePolicyController.hideLaunchableApps();
        }
        return null;
    }

    @Override
    public View getDeviceLockView(Context context) {
        return null;
    }

    @Override
    public View getPreparingDeviceLockView(Context context) {
        return null;
    }
}
