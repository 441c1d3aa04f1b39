/*
 * UI-thread step run after the policy check: it re-enables the request button, dismisses the
 * progress dialog and shows an alert with the owner's message.
 */
package jp.co.quarorex.sppm.lock;

import jp.co.quarorex.sppm_setup.R;

/**
 * ポリシーチェック完了時のUIスレッド処理
 */
class FinishLockRunnable implements Runnable {

  final LockRequestClickListener owner;

  FinishLockRunnable(LockRequestClickListener owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    // Each step has its own try block, so a failure while re-enabling the button or dismissing the
    // dialog still lets the alert show.
    try {
      // ボタン押下を有効に
      owner.view.findViewById(R.id.btnRequest).setClickable(true);
      // 進行中ダイアログを閉じる
      owner.progressDialog.dismiss();
    } catch (Exception ignore) {
    }
    // アラート表示
    try {
      owner.showAlert(owner.message);
    } catch (Exception ignore) {
    }
  }

}
