package jp.co.quarorex.sppm.lock;

import android.content.Context;

import app.util.PolicyUtils2;
import jp.co.quarorex.sppm.connect.LogUploadConnector;

/**
 * Runs on the background thread that LockTrigger starts after an unlock.
 */
class ConnectionStatusReporter implements Runnable {
  final Context context;

  ConnectionStatusReporter(Context context) {
    this.context = context;
  }

  @Override public void run() {
    LogUploadConnector connector = LogUploadConnector.postPendingLogs(context);
    // Only -1 counts as failure; any other status code is logged as success.
    if (connector.getStatusCode() != -1) {
      // Succeeded
      PolicyUtils2.writeEventLog(context, "1023", null);
      PolicyUtils2.writeEventLog(context, "1050", null);
    } else {
      // Failed
      PolicyUtils2.writeEventLog(context, "1024", null);
      PolicyUtils2.writeEventLog(context, "1051", null);
    }
  }
}
