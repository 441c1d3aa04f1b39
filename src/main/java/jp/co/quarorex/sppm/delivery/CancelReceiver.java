/*
 * Cancels a running install task and stops the delivery service. It holds the service's startLock,
 * the same lock InstallTask.execute takes, so a cancel cannot interleave with an install attempt.
 */
package jp.co.quarorex.sppm.delivery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class CancelReceiver extends BroadcastReceiver {
    final DeliveryService service;
    private final InstallTask task;

    CancelReceiver(DeliveryService deliveryService, InstallTask installTask) {
        this.service = deliveryService;
        this.task = installTask;
    }

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        synchronized (this.service.startLock) {
            this.task.cancel();
            this.service.stopSelf();
            // For an ordered broadcast this sets the result to -1 and stops lower-priority
            // receivers from also handling the cancel.
            setResultCode(-1);
            abortBroadcast();
        }
    }
}
