/*
 * Handles the weak-password dialog's OK button in the default case. It opens the password-setting
 * screen that PolicyUtils2 builds and then finishes the host activity.
 */
package jp.co.quarorex.sppm.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.util.PolicyUtils2;

/**
 * 脆弱なパスワード通知ダイアログが表示された場合のOKボタン用リスナ
 */
class WeakPasswordSettingsListener implements View.OnClickListener {

  /** dialog */
  final WeakPasswordDialog weakPasswordDialog;

  /**
   * コンストラクタ
   * @param dialog weak password dialog
   */
  WeakPasswordSettingsListener(final WeakPasswordDialog dialog) {
    this.weakPasswordDialog = dialog;
  }

  /**
   * パスワード変更画面を開き、自身は閉じる
   */
  @Override
  public void onClick(final View v) {
    // OSの設定画面を起動し、自身は閉じる
    Activity activity = weakPasswordDialog.getActivity();
    if (null != activity) {
      final Intent resetPassword = PolicyUtils2.createPasswordSettingIntent();
      // If PolicyUtils2 returns no intent, nothing is started, yet the activity still finishes.
      if (null != resetPassword) {
        weakPasswordDialog.startActivity(resetPassword);
      }
      activity.finish();
    }
  }

}
