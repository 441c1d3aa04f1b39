/*
 * Shows a non-cancelable two-button dialog asking whether to encrypt the external SD card, and
 * finishes the hosting activity on either answer. On OK it creates an encryption key through
 * PolicyUtils2 if none exists, starts the ExternalStorageEncryptor service, and pulls down the
 * notification panel through reflection when isExemptModel returns true. Both buttons share one
 * click handler that branches on the view ID. The key listener blocks BACK and SEARCH, and any
 * other key closes the activity.
 */
package jp.co.quarorex.sppm.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import java.lang.reflect.Method;

import app.util.PolicyUtils2;
import jp.co.quarorex.sppm.device_control.encrypt.ExternalStorageEncryptor;
import jp.co.quarorex.sppm_setup.R;
import jp.co.quarorex.sppm_setup.SppmApplication;

/**
 * 外部SDカードの暗号化を促すダイアログ
 */
public class EncryptionPromptDialog extends DialogFragment
  implements View.OnClickListener, DialogInterface.OnKeyListener {

  /** 除外対象の端末・条件のいずれにも該当しない場合にtrueを返す */
  private boolean isExemptModel() {
    SppmApplication app = (SppmApplication) getActivity().getApplicationContext();
    // Returns the negation of three alternatives: the ESDK threshold check together with
    // enterprise admin on API 23 or later; model SGP511 on API 22 or later; or one of the five
    // listed models. For example, an SGP511 on API 21 that fails the first clause yields true,
    // while an SGP412 on any API yields false.
    return !((SppmApplication.isEsdkBelowThreshold()
        && app.isEnterpriseAdmin()
        && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
    ) || (
        Build.MODEL.equals("SGP511")
            && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1
    ) || Build.MODEL.equals("SGP412")
        || Build.MODEL.equals("SGP512")
        || Build.MODEL.equals("SGP611")
        || Build.MODEL.equals("401SO")
        || Build.MODEL.equals("SGP641"));
  }

  /**
   * インスタンスを生成する
   * @return EncryptionPromptDialog
   */
  public static DialogFragment newInstance() {
    EncryptionPromptDialog fragment = new EncryptionPromptDialog();
    fragment.setArguments(new Bundle());
    // With cancel disabled, BACK and touches outside the dialog cannot dismiss it, so the user
    // must press one of the buttons.
    fragment.setCancelable(false);  // cancel禁止
    return fragment;
  }

  /**
   * ステータスバーを引き下ろす
   */
  private void expandStatusBar() {
    try {
      Object stbar = getActivity().getSystemService("statusbar");
      Class<?> statusBarManager = Class.forName("android.app.StatusBarManager");
      Method expand = statusBarManager.getMethod("expandNotificationsPanel");
      // Any failure in the reflective lookup or call is printed and swallowed, so the panel simply
      // stays closed.
      expand.invoke(stbar);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 外部SDカードの暗号化を確認するダイアログを生成する
   */
  @Override
  public Dialog onCreateDialog(final Bundle savedInstanceState) {
    FragmentActivity activity = getActivity();
    View view = getActivity().getLayoutInflater().inflate(R.layout.smart_dialog, null, false);
    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    TextView msg = view.findViewById(R.id.smart_dialog_message);
    msg.setText(R.string.device_admin_encryption_ready);
    builder.setView(view);
    Button done = view.findViewById(R.id.smart_dialog_done_button);
    done.setText(R.string.encryption_dialog_ok);
    Button cancel = view.findViewById(R.id.smart_dialog_cancel_button);
    cancel.setText(R.string.encryption_dialog_cancel);
    // Both buttons route to onClick, which tells them apart by view ID.
    done.setOnClickListener(this);
    cancel.setOnClickListener(this);
    builder.setOnKeyListener(this);
    return builder.create();
  }

  /**
   * OKボタンを押した場合に暗号化を実行する
   * @param view View
   */
  @Override
  public void onClick(final View view) {
    int viewId = view.getId();
    Activity activity = getActivity();
    if (null != activity) {
      if (viewId == R.id.smart_dialog_done_button) {
        // The key is requested before the service is started, and only when PolicyUtils2 reports
        // that no key exists yet.
        if (!PolicyUtils2.isEncryptionKeyCreated(activity)) {
          PolicyUtils2.createEncryptionKey(activity);
        }
        activity.startService(
            new Intent(activity, ExternalStorageEncryptor.class));
        if (isExemptModel()) {
          expandStatusBar();
        }
      }
      // This runs for both the OK and cancel buttons, so the host activity closes whichever one is
      // pressed.
      activity.finish();
    }
  }

  /**
   * BACK, SEARCHを無効化し、それ以外のキーではActivityを終了する
   */
  @Override
  public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
    // Returning true consumes BACK and SEARCH. Any other key finishes the activity and returns
    // false, which leaves the event unconsumed.
    if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_SEARCH) {
      return true;
    }
    Activity activity = getActivity();
    if (null != activity) {
      activity.finish();
    }
    return false;
  }

}
