/*
 * Handles the expired-password dialog's OK button when the parent-profile flag is set. It opens
 * the platform screen for setting a new parent-profile password and then finishes the host
 * activity.
 */
package jp.co.quarorex.sppm.dialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.Intent;
import android.view.View;

/**
 * パスワード期限切れ通知ダイアログが表示された場合のOKボタン用リスナ（親profile用）
 */
class ExpiredPasswordParentListener implements View.OnClickListener {

  /** dialog */
  final ExpiredPasswordDialog expiredPasswordDialog;

  /**
   * コンストラクタ
   * @param dialog expired password dialog
   */
  ExpiredPasswordParentListener(final ExpiredPasswordDialog dialog) {
    // Holds the owning dialog so that its activity is looked up at click time rather than captured
    // early.
    this.expiredPasswordDialog = dialog;
  }

  /**
   * パスワード変更画面を開き、自身は閉じる（親profile用）
   */
  @TargetApi(24)
  @Override
  public void onClick(final View v) {
    // OSの設定画面を起動し、自身は閉じる
    Activity activity = expiredPasswordDialog.getActivity();
    // A detached fragment has no activity, so in that case the click does nothing.
    if (null != activity) {
      // 親profile用処置
      final Intent resetPassword = new Intent(DevicePolicyManager.ACTION_SET_NEW_PARENT_PROFILE_PASSWORD);
      // The intent is started through the fragment. The API 24 target annotation matches the level
      // at which this DevicePolicyManager action is defined.
      expiredPasswordDialog.startActivity(resetPassword);
      activity.finish();
    }
  }

}
