/*
 * Handles the expired-password dialog's OK button in the default case. It opens the
 * password-setting screen built by PolicyUtils2 and then finishes the host activity.
 */
package jp.co.quarorex.sppm.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.util.PolicyUtils2;

/**
 * パスワード期限切れ通知ダイアログが表示された場合のOKボタン用リスナ
 */
class ExpiredPasswordSettingsListener implements View.OnClickListener {

  /** dialog */
  final ExpiredPasswordDialog expiredPasswordDialog;

  /**
   * コンストラクタ
   * @param dialog expired password dialog
   */
  ExpiredPasswordSettingsListener(final ExpiredPasswordDialog dialog) {
    this.expiredPasswordDialog = dialog;
  }

  /**
   * パスワード変更画面を開き、自身は閉じる
   */
  @Override
  public void onClick(final View v) {
    // OSの設定画面を起動し、自身は閉じる
    Activity activity = expiredPasswordDialog.getActivity();
    // A detached fragment has no activity, so in that case the click is ignored.
    if (null != activity) {
      final Intent resetPassword = PolicyUtils2.createPasswordSettingIntent();
      // When PolicyUtils2 returns no intent, nothing is launched, but the activity still finishes
      // below.
      if (null != resetPassword) {
        expiredPasswordDialog.startActivity(resetPassword);
      }
      activity.finish();
    }
  }

}
