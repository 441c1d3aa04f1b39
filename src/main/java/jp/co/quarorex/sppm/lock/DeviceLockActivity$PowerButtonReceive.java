package jp.co.quarorex.sppm.lock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DeviceLockActivity$PowerButtonReceive extends BroadcastReceiver {

    final DeviceLockActivity activity;

    public DeviceLockActivity$PowerButtonReceive(DeviceLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent i) {
        // windowManager is kept, but overlayView becomes null. removeOverlay then does nothing, so
        // the view is never removed twice.
        if (this.activity.overlayView != null) {
            this.activity.windowManager.removeView(this.activity.overlayView);
            this.activity.overlayView = null;
        }
    }
}
