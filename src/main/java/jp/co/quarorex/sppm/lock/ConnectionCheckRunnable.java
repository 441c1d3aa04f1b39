/*
 * Background task that posts pending logs using the manager's context. It writes log code 1023
 * when the result code is anything but -1, and 1024 when it is -1.
 */
package jp.co.quarorex.sppm.lock;

import app.util.PolicyUtils2;

/**
 * 接続チェック スレッド
 */
class ConnectionCheckRunnable implements Runnable {
  final LockStateManager manager;

  ConnectionCheckRunnable(LockStateManager manager) {
    this.manager = manager;
  }

  @Override
  public void run(){
    if(jp.co.quarorex.sppm.connect.LogUploadConnector.postPendingLogs(manager.context).getResultCode() != -1) {
      PolicyUtils2.writeLog(manager.context, "1023", null);
    } else {
      PolicyUtils2.writeLog(manager.context, "1024", null);
    }
  }
}
