/*
 * Runnable that uploads pending logs and writes two log entries for the outcome: any result code
 * other than -1 counts as success and -1 as failure. LockTrigger runs it on a new thread after an
 * unlock.
 */
package jp.co.quarorex.sppm.lock;

import android.content.Context;

import app.util.PolicyUtils2;
import jp.co.quarorex.sppm.connect.LogUploadConnector;
import jp.co.quarorex.sppm.connect.PostRec;

class ConnectionStatusReporter implements Runnable {
  final Context context;

  ConnectionStatusReporter(Context context) {
    this.context = context;
  }

  @Override public void run() {
    PostRec connector = LogUploadConnector.postPendingLogs(context);
    if (connector.getResultCode() != -1) {
      // Succeeded
      PolicyUtils2.writeLog(context, "1023", null);
      PolicyUtils2.writeLog(context, "1050", null);
    } else {
      // Failed
      PolicyUtils2.writeLog(context, "1024", null);
      PolicyUtils2.writeLog(context, "1051", null);
    }
  }
}
