/*
 * Cancel listener that dismisses the dialog and finishes the owning LockMessageDialogBaseActivity,
 * so backing out of the dialog also closes the activity.
 */
package jp.co.quarorex.sppm.lock;

import android.content.DialogInterface;

/**
 * キャンセル時
 */
class FinishOnCancelListener implements DialogInterface.OnCancelListener {
  final LockMessageDialogBaseActivity activity;

  FinishOnCancelListener(LockMessageDialogBaseActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    dialog.dismiss();

    // クローズ処理以外はなにもしない
    activity.finish();
  }

}
