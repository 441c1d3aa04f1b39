/*
 * Shows a single-button notice that the password has expired, with text taken from the PassPolicy
 * that PolicyUtils2 returns. Two Bundle flags choose the policy message variant and which listener
 * the OK button gets: the parent-profile listener or the default settings listener. With no
 * policy, the dialog dismisses itself, finishes the host and returns a base dialog. BACK and
 * SEARCH are blocked.
 */
package jp.co.quarorex.sppm.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.util.PolicyUtils2;
import jp.co.quarorex.sppm.device_control.PassPolicy;
import jp.co.quarorex.sppm_setup.R;

/**
 * パスワードの期限切れを通知するダイアログ
 */
public class ExpiredPasswordDialog extends DialogFragment implements DialogInterface.OnKeyListener {

  /** パスワード変更画面を開くリスナ */
  View.OnClickListener defaultListener = new  ExpiredPasswordSettingsListener(ExpiredPasswordDialog.this);  // NOPMD

  /** 親profileのパスワード変更画面を開くリスナ */
  View.OnClickListener parentListener = new ExpiredPasswordParentListener(ExpiredPasswordDialog.this);  // NOPMD

  /**
   * インスタンスを生成する
   * @param bundle Bundle
   * @return ExpiredPasswordDialog
   */
  public static ExpiredPasswordDialog newInstance(final Bundle bundle) {
    ExpiredPasswordDialog fragment = new ExpiredPasswordDialog();
    // A null bundle is replaced by an empty one, so both flags later read as false.
    fragment.setArguments(null == bundle ? new Bundle() : bundle);
    return fragment;
  }

  /**
   * Builds the dialog in this order: read the two flags, fetch the expired-password message ID
   * from the policy, resolve it to a string resource when one exists, write a log entry, and wire
   * the OK button.
   */
  @Override
  public Dialog onCreateDialog(final Bundle savedInstanceState) {
    Context context = getActivity();
    View view = getActivity().getLayoutInflater().inflate(R.layout.smart_dialog_single, null, false);
    AlertDialog.Builder builder = new AlertDialog.Builder(context);

    // 引数がない場合はどちらもfalseとする
    Bundle args = getArguments();
    Boolean fromProfileOwnerOverAndroidN = Boolean.FALSE;
    Boolean fromProfileOwnerParent = Boolean.FALSE;
    if (null != args) {
      fromProfileOwnerOverAndroidN =
          args.getBoolean("jp.co.quarorex.sppm.dialog.extra.PROFILE_OWNER_OVER_N", false);
      fromProfileOwnerParent =
          args.getBoolean("jp.co.quarorex.sppm.dialog.extra.PROFILE_OWNER_PARENT", false);
    }

    // メッセージIDの取得
    PassPolicy policy = PolicyUtils2.getPassPolicy(context);
    // Without a policy, dismiss runs and the host finishes. A base dialog is still returned, because a
    // Dialog must be returned.
    if (null == policy) {
      dismiss();
      getActivity().finish();
      return super.onCreateDialog(savedInstanceState);
    }
    // The variant flag is true only when the over-N flag is set and the parent flag is not. Over-N
    // true with parent false gives true; both true gives false.
    String strMessageId = policy.getExpiredMessage(
        (fromProfileOwnerOverAndroidN && !fromProfileOwnerParent) ? true : false);
    String localizedMessage = strMessageId;
    // With an empty ID the dialog is dismissed and the host finished, yet execution continues
    // below and a dialog with the empty text is still built and returned.
    if (TextUtils.isEmpty(strMessageId)) {
      dismiss();
      getActivity().finish();
    } else {
      // getIdentifier looks up the ID as a string resource name in this package. A result of 0
      // means no such resource exists, so the raw ID text is shown instead.
      int resID = getResources().getIdentifier(strMessageId, "string", context.getPackageName());
      if (0 != resID) {
        localizedMessage = getString(resID);
      } else {
        localizedMessage = strMessageId;
      }
    }

    // This log entry is written on every build that gets past the null-policy check, including the
    // empty-message case.
    PolicyUtils2.writeLog(context, "1105", null);

    TextView msg = view.findViewById(R.id.smart_dialog_message);
    msg.setText(localizedMessage);
    builder.setView(view);
    Button done = view.findViewById(R.id.smart_dialog_done_button);
    // Only the parent flag chooses the listener; the over-N flag affects just the message variant.
    done.setOnClickListener(
        (fromProfileOwnerParent)
            ? parentListener
            : defaultListener);
    builder.setOnKeyListener(this);
    return builder.create();
  }

  /**
   * BACK, SEARCHを無効化する
   */
  @Override
  public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
    // Consumes BACK and SEARCH; all other keys pass through.
    return (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_SEARCH);
  }
}
