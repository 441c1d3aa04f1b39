/*
 * Background task that runs a policy check job for the Lock connection type. It stores the
 * returned record's label as the owner's alert message and posts FinishLockRunnable to the owner's
 * handler, which shows the alert.
 */
package jp.co.quarorex.sppm.lock;

import jp.co.quarorex.sppm.connect.ConnectionType;
import jp.co.quarorex.sppm.connect.PolicyCheckJob;
import jp.co.quarorex.sppm.connect.PolicyCheckTrigger;
import jp.co.quarorex.sppm_setup.PostRecInfo;

/**
 * ポリシーチェック実施　スレッド
 */
class PolicyCheckRunnable implements Runnable {
  final LockRequestClickListener owner;

  PolicyCheckRunnable(LockRequestClickListener owner) {
    this.owner = owner;
  }

  @Override
  public synchronized void run(){
    PostRecInfo rec = (PostRecInfo) new PolicyCheckJob(owner.context, new PolicyCheckTrigger(ConnectionType.Lock)).loadData();
    // The message must be set before the post below, because FinishLockRunnable reads it when it
    // runs.
    owner.message = rec.getLabel();
    // UI Threadで通知
    owner.handler.post(new FinishLockRunnable(owner));
  }
}
