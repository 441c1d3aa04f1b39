/*
 * Runnable that, when run, passes the context given at construction to
 * LogUploadConnector.postPendingLogs, so pending logs can be posted from any thread.
 */
package jp.co.quarorex.sppm.device_control;

import android.content.Context;

import jp.co.quarorex.sppm.connect.LogUploadConnector;

class ConnectTask implements Runnable {
    final Context context;
    ConnectTask(DeviceReceiver serviceReceiver,  Context context){
        this.context = context;
    }

    @Override
    public void run() {
        LogUploadConnector.postPendingLogs(context);
    }
}
