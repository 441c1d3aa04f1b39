/*
 * Runnable that posts pending logs through LogUploadConnector on whatever thread runs it;
 * TransferUtils.finishWithMessage starts it on a new thread.
 */
package jp.co.quarorex.sppm.device_control.bugreport;

import android.content.Context;

import jp.co.quarorex.sppm.connect.LogUploadConnector;

class DeviceSyncTask implements Runnable {
    final Context context;

    DeviceSyncTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        LogUploadConnector.postPendingLogs(context);
    }
}
