/*
 * Click handler for the lock request button. On click it turns airplane mode off if it is on,
 * enables mobile data if it is off and blocks further clicks. It then shows a progress dialog on
 * the handler's thread and starts a background policy check. PolicyCheckRunnable stores the result
 * label in message and posts FinishLockRunnable, which re-enables the button, dismisses the dialog
 * and shows the alert. The progressDialog and message fields are shared with those runnables
 * through package-private access.
 */
package jp.co.quarorex.sppm.lock;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;

import jp.co.quarorex.sppm_setup.R;

/**
 * ロックボタン押下
 */
public class LockRequestClickListener implements View.OnClickListener {
  /**
   * Window type set on both the progress dialog and the alert before they are shown.
   */
  private final int windowType;

  /** 進行中ダイアログ */
  ProgressDialog progressDialog;
  /** アラートのメッセージ */
  String message;

  final Context context;
  final View view;
  final Handler handler;

  public LockRequestClickListener(Context context, View view, Handler handler, int windowType) {
    this.context = context;
    this.view = view;
    this.handler = handler;
    this.windowType = windowType;
  }

  /**
   * <p>
   * 機内モードが有効な場合は無効にし、<br>
   * アラートのメッセージを設定します。<br>
   * </p>
   */
  private void handleAirplaneMode() {
    if (RadioControl.isAirplaneModeOn(context)) {
      RadioControl.setAirplaneMode(context, false);
      // The policy check later assigns message unconditionally, replacing this text before the
      // alert reads it.
      message = context.getString(R.string.lock_alert_message_airplane_mode);
    }
  }

  /**
   * <p>
   * 進行中ダイアログを表示します。<br>
   * ポリシーチェックを実施します。<br>
   * </p>
   */
  private void showProgressDialog() {
    // プログレスダイアログ作成
    progressDialog = new ProgressDialog(context);
    // The dialog must be assigned before ShowProgressRunnable is posted, because that runnable
    // calls show on this field. The show runs on the handler's thread while the check starts at
    // once on a new thread, so the two may run in either order.
    progressDialog.setIndeterminate(false);
    progressDialog.setTitle(context.getText(R.string.app_name_s).toString());
    progressDialog.setMessage(context.getString(R.string.log_dialog_message));
    // ウインドウタイプ指定
    progressDialog.getWindow().setType(windowType);
    // ダイアログの表示
    handler.post(new ShowProgressRunnable(this));

    BluetoothAdapter.getDefaultAdapter();
    // ポリシーチェック開始
    (new Thread(new PolicyCheckRunnable(this))).start();
  }

  /**
   * <p>
   * モバイルデータを有効にします。<br>
   * </p>
   */
  private void enableMobileData() {
    // if mobile data is disable, enable it
    if (!RadioControl.isMobileDataEnabled(context)) {
      // Mobile data is switched on by reflection in RadioControl, which swallows any failure, so
      // this step may silently do nothing.
      RadioControl.setMobileDataEnabled(context, true);
    }
  }

  /**
   * Builds an alert titled with the app name and the given message and sets its window type before
   * showing it. Its OK button only dismisses it.
   */
  final void showAlert(String message) {
    // アラート表示
    String title = context.getText(R.string.app_name_s).toString();
    AlertDialog alert = new AlertDialog.Builder(context).setTitle(title).setMessage(message).create();
    // ウインドウタイプ指定
    alert.getWindow().setType(windowType);
    // OKボタン
    alert.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DismissOnClickListener(this));

    alert.show();
  }

  /**
   * The clicked view is made unclickable here. The finish step later re-enables the btnRequest
   * view found inside the view given to the constructor, so that view must contain the button.
   */
  @Override
  public void onClick(View view) {
    // 機内モード解除チェック
    handleAirplaneMode();
    // if mobile data is disable, enable it
    enableMobileData();
    // 二重押下不可
    view.setClickable(false);
    // 進行中ダイアログ表示
    showProgressDialog();
  }

}
