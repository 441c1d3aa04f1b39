/*
 * Records a device shutdown. Once register has subscribed it to the platform shutdown broadcast,
 * onReceive raises a static flag that isShutdown exposes. It then writes a shutdown record through
 * DynamicLocationState, but only when the stored dynamic location request state is ALLOW.
 */
package jp.co.quarorex.sppm.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import jp.co.quarorex.sppm.location.DynamicLocationState;
import jp.co.quarorex.sppm.preferences.DynamicLocationInfo;
import jp.co.quarorex.sppm.preferences.PermissionStatus;

/**
 * シャットダウンを受信します
 */
public class DeviceShutdownReceiver extends BroadcastReceiver {

    /**
     * Static, so it is shared by every instance in the process; this class only ever sets it to
     * true.
     */
    private static boolean shutdown = false;

    /**
     * シャットダウン状態を返します
     * @return boolean
     */
    public static boolean isShutdown() {
        return shutdown;
    }
    
    /**
     * {@link Intent#ACTION_SHUTDOWN}を受信する
     * Receiverを登録します
     * @param context Context
     */
    public void register(Context context) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_SHUTDOWN);
        context.registerReceiver(this, filter);
    }

    /**
     * {@link Intent#ACTION_SHUTDOWN}を受信します
     * 受信時に動的位置情報の要求が許可されている場合は、
     * シャットダウンを記録します
     * @param context Context
     * @param intent Intent
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(Intent.ACTION_SHUTDOWN)) {
            // Raised before the permission check, so isShutdown reports true even when no shutdown
            // record is written.
            shutdown = true;
            DynamicLocationInfo locInfo = new DynamicLocationInfo(context);
            if (locInfo.getRequestState() == PermissionStatus.ALLOW) {
                DynamicLocationState state = new DynamicLocationState(context);
                state.recordShutdown();
            }
        }
    }
}
