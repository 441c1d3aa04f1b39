/*
 * Runnable that, when run, passes its stored context to LogUploadConnector.postPendingLogs so that
 * any log entries still waiting for upload are sent.
 */
package jp.co.quarorex.sppm.device_control;

import android.content.Context;

import jp.co.quarorex.sppm.connect.LogUploadConnector;

/**
 * データ接続開始
 * <p />
 *
 */
class ConnectStartRunnable implements Runnable {

    final Context context;

    /**
     * @param context context
     */
    ConnectStartRunnable(DeviceReceiver receiver, Context context) {
        this.context = context;
    }

    /*
     * (非 Javadoc)
     *
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        LogUploadConnector.postPendingLogs(context);
    }
}
