/*
 * Shows a non-cancelable two-button dialog asking whether to start device encryption. OK launches
 * the platform encryption screen, and either button then finishes the hosting activity. BACK and
 * SEARCH are swallowed, while other keys pass through without closing anything, unlike in the
 * SD-card prompt.
 */
package jp.co.quarorex.sppm.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import jp.co.quarorex.sppm_setup.R;

/**
 * 端末の暗号化開始を促すダイアログ
 */
public class EncryptionStartDialog extends DialogFragment
  implements View.OnClickListener, DialogInterface.OnKeyListener {

  /**
   * インスタンスを生成する
   * @return EncryptionStartDialog
   */
  public static DialogFragment newInstance() {
    EncryptionStartDialog fragment = new EncryptionStartDialog();
    fragment.setArguments(new Bundle());
    // Cancel is disabled, so the only way out is one of the two buttons.
    fragment.setCancelable(false);  // cancel禁止
    return fragment;
  }

  /**
   * 暗号化の開始を確認するダイアログを生成する
   */
  @Override
  public Dialog onCreateDialog(final Bundle savedInstanceState) {
    FragmentActivity activity = getActivity();
    // Uses the shared smart_dialog layout. The message and both button labels are set below, so
    // the visible texts come from this method.
    View view = getActivity().getLayoutInflater().inflate(R.layout.smart_dialog, null, false);
    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    TextView msg = view.findViewById(R.id.smart_dialog_message);
    msg.setText(R.string.device_admin_encryption_start);
    builder.setView(view);
    Button done = view.findViewById(R.id.smart_dialog_done_button);
    done.setText(R.string.encryption_dialog_ok);
    Button cancel = view.findViewById(R.id.smart_dialog_cancel_button);
    cancel.setText(R.string.encryption_dialog_cancel);
    done.setOnClickListener(this);
    cancel.setOnClickListener(this);
    builder.setOnKeyListener(this);
    return builder.create();
  }

  /**
   * OKボタンを押した場合に暗号化の開始画面を開く
   * @param view View
   */
  @Override
  public void onClick(final View view) {
    int viewId = view.getId();
    Activity activity = getActivity();
    if (null != activity) {
      if (viewId == R.id.smart_dialog_done_button) {
        // The action string is the platform's start-encryption action. The intent is started
        // through the fragment, not through the activity.
        Intent intent = new Intent("android.app.action.START_ENCRYPTION");
        startActivity(intent);
      }
      // Runs for either button, after any encryption screen has been started.
      activity.finish();
    }
  }

  /**
   * BACK, SEARCHを無効化する
   */
  @Override
  public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
    // True consumes BACK and SEARCH. For other keys, false lets normal handling continue.
    return (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_SEARCH);
  }

}
