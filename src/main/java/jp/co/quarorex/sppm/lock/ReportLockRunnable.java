/*
 * Runnable that writes log code 4108 with the owner's last number, has the owner report the post
 * result, then calls PrivacyCleaner.wipeDevice with the owner's context, in that order.
 */
package jp.co.quarorex.sppm.lock;

import app.util.PolicyUtils2;
import app.util.PrivacyCleaner;

/**
 * データクリアRunnable
 */
class ReportLockRunnable implements Runnable {
  final CallLockListener owner;

  ReportLockRunnable(CallLockListener owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    PolicyUtils2.writeLog(owner.context, "4108", owner.lastNumber);
    // 送信完了通知
    owner.reportPostResult(owner.context);

    // クリーナー呼出し
    PrivacyCleaner.wipeDevice(owner.context);
  }
}
