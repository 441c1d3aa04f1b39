/*
 * Handles the weak-password dialog's OK button when the parent-profile flag is set. It opens the
 * platform screen for a new parent-profile password and then finishes the host activity.
 */
package jp.co.quarorex.sppm.dialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.Intent;
import android.view.View;

/**
 * 脆弱なパスワード通知ダイアログが表示された場合のOKボタン用リスナ（親profile用）
 */
class WeakPasswordParentListener implements View.OnClickListener {

  /** dialog */
  final WeakPasswordDialog weakPasswordDialog;

  /**
   * コンストラクタ
   * @param dialog weak password dialog
   */
  WeakPasswordParentListener(final WeakPasswordDialog dialog) {
    this.weakPasswordDialog = dialog;
  }

  /**
   * パスワード変更画面を開き、自身は閉じる（親profile用）
   */
  @TargetApi(24)
  @Override
  public void onClick(final View v) {
    // OSの設定画面を起動し、自身は閉じる
    Activity activity = weakPasswordDialog.getActivity();
    // A detached fragment has no activity, so in that case the click does nothing.
    if (null != activity) {
      // 親profile用処置
      final Intent resetPassword = new Intent(DevicePolicyManager.ACTION_SET_NEW_PARENT_PROFILE_PASSWORD);
      // The intent is started through the fragment. The API 24 target annotation matches the level
      // at which this DevicePolicyManager action is defined.
      weakPasswordDialog.startActivity(resetPassword);
      activity.finish();
    }
  }

}
