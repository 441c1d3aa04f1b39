/*
 * Shows a one-button dialog with the fixed device_admin_disabled_ongoing_intent string. It
 * finishes the hosting activity on OK, or on any key except BACK and SEARCH.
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
 * メッセージを表示し、OKボタンでActivityを終了させるダイアログ
 */
public class ExtrasMessageDialog extends DialogFragment implements View.OnClickListener, DialogInterface.OnKeyListener {

  /**
   * インスタンスを生成する<br>
   * 元となるIntentのExtrasを引数とする
   * @param aIntent 呼び出し元のintent
   * @return インスタンス
   */
  public static ExtrasMessageDialog newInstance(final Intent aIntent) {
    ExtrasMessageDialog fragment = new ExtrasMessageDialog();
    // getExtras can return null, so the arguments may be null; onCreateDialog never reads them.
    fragment.setArguments(aIntent.getExtras());
    return fragment;
  }

  @Override
  public Dialog onCreateDialog(final Bundle savedInstanceState) {
    FragmentActivity activity = getActivity();
    View view = getActivity().getLayoutInflater().inflate(R.layout.smart_dialog_single, null, false);
    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    TextView msg = view.findViewById(R.id.smart_dialog_message);
    msg.setText(R.string.device_admin_disabled_ongoing_intent);
    builder.setView(view);
    Button done = view.findViewById(R.id.smart_dialog_done_button);
    // The single-button layout has only the done button, so onClick finishes without checking the
    // view ID.
    done.setOnClickListener(this);
    builder.setOnKeyListener(this);
    return builder.create();
  }

  /**
   * OKボタンイベント　このAcivityを終了させる
   * @param view View
   */
  @Override
  public void onClick(final View view) {
    // getActivity is null once the fragment is detached, and in that case the click does nothing.
    Activity activity = getActivity();
    if (null != activity) {
      activity.finish();
    }
  }

  /**
   * BACK, SEARCHを無効化し、それ以外のキーではActivityを終了する
   */
  @Override
  public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
    // BACK and SEARCH are consumed. Any other key finishes the activity and returns false, leaving
    // the event unconsumed. Both key-down and key-up events reach this listener.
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
