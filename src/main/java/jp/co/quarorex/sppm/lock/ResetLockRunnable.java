/*
 * Runnable that asks its CallLockListener owner to wipe data, passing the owner's last number.
 */
package jp.co.quarorex.sppm.lock;

/**
 * 端末ロック異常対応 Runnable
 */
class ResetLockRunnable implements Runnable {

  final CallLockListener owner;

  ResetLockRunnable(CallLockListener owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    // 端末リセット
    owner.wipeData(owner.lastNumber);
  }
}
