/*
 * Runnable that uploads pending logs and records the outcome as an event log: code 1024 when the
 * result code is -1, and 1023 for any other result. The receiver argument is ignored.
 */
package jp.co.quarorex.sppm.receiver;

import android.content.Context;

import app.util.PolicyUtils2;

import jp.co.quarorex.sppm.connect.LogUploadConnector;

class ReportConnectionTask implements Runnable {
    final Context context;

    ReportConnectionTask(LaunchDeviceReceiver receiver, Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        // 過去ログ送信の結果を記録する
        if (LogUploadConnector.postPendingLogs(context).getResultCode() != -1) {
            PolicyUtils2.writeLog(context, "1023", null);
        } else {
            PolicyUtils2.writeLog(context, "1024", null);
        }
    }
}
