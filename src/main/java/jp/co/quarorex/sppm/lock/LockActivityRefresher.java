/*
 * Runnable for DeviceLockActivity that uploads pending logs, writes one log entry for a connected
 * or unconnected result, and then sends the linkage service log whatever the result.
 */
package jp.co.quarorex.sppm.lock;

import android.content.Context;

import app.util.PolicyUtils2;
import jp.co.quarorex.sppm.connect.LogUploadConnector;
import jp.co.quarorex.sppm.connect.PostRec;
import jp.co.quarorex.sppm.linkage.McafeeService;
import jp.co.quarorex.sppm_setup.AppSingleton;

class LockActivityRefresher implements Runnable {
  final DeviceLockActivity activity;

  LockActivityRefresher(DeviceLockActivity activity) {
    this.activity = activity;
  }

  @Override public void run() {
    // Holding the AppSingleton monitor keeps this upload from overlapping with any other block
    // synchronized on the same instance.
    synchronized (AppSingleton.getInstance()) {
      Context context = activity.getApplicationContext();
      PostRec connector = LogUploadConnector.postPendingLogs(context);

      // CONNECT
      if (connector.getResultCode() != -1) {
        PolicyUtils2.writeLog(context, "1023", null);
      }
      // NO_CONNECT
      else {
        PolicyUtils2.writeLog(context, "1024", null);
      }

      // McAfee
      McafeeService.sendLog(context);
    }
  }
}
