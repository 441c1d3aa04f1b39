/*
 * Runnable that, when run, asks its CallLockListener owner to report the post result, passing the
 * owner's own context.
 */
package jp.co.quarorex.sppm.lock;

/**
 * 結果通知Runnable
 */
class ClearLockRunnable implements Runnable {
  final CallLockListener owner;

  ClearLockRunnable(CallLockListener owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    owner.reportPostResult(owner.context);
  }
}
