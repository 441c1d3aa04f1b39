/*
 * Dialog button listener that only dismisses the dialog; the owner passed to the constructor is
 * neither stored nor used.
 */
package jp.co.quarorex.sppm.lock;

import android.content.DialogInterface;

/**
 * 閉じるボタンリスナ
 */
class DismissOnClickListener implements DialogInterface.OnClickListener {
  // No fields to initialize.
  DismissOnClickListener(LockRequestClickListener owner) {
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }

}
