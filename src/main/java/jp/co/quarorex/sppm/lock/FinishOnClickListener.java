/*
 * Button listener that dismisses the dialog and then finishes the owning
 * LockMessageDialogBaseActivity; it ignores which button index was pressed.
 */
package jp.co.quarorex.sppm.lock;

import android.content.DialogInterface;

/**
 * OK押下
 */
class FinishOnClickListener implements DialogInterface.OnClickListener {
  final LockMessageDialogBaseActivity activity;

  FinishOnClickListener(LockMessageDialogBaseActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // ダイアログを閉じる
    dialog.dismiss();
    // クローズ処理以外はなにもしない
    activity.finish();
  }
}
