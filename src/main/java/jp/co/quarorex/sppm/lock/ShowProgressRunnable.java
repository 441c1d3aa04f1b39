/*
 * Runnable posted to the handler that shows the owner's progress dialog, so the owner must create
 * the dialog before posting it.
 */
package jp.co.quarorex.sppm.lock;

/**
 * 進行中ダイアログ表示Runnable
 */
class ShowProgressRunnable implements Runnable {
  final LockRequestClickListener owner;

  ShowProgressRunnable(LockRequestClickListener owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    owner.progressDialog.show();
  }
}
