/*
 * Shows the password policy's after-reset message with one button that leads to setting a new
 * password. The two button handlers are created with the fragment: AfwCallback for the
 * parent-profile screen, and OpenIntentClickListener for the screen that PolicyUtils2 provides.
 * The PROFILE_OWNER_PARENT argument picks between them. With no policy or an empty message nothing
 * is shown; in the empty case a change-password stage is first reset.
 */
package jp.co.quarorex.sppm.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.util.PolicyUtils2;
import jp.co.quarorex.sppm.R;
import jp.co.quarorex.sppm.device_control.PassPolicy;
import jp.co.quarorex.sppm.preferences.PasswordInfo;

/**
 * パスワードリセット後のメッセージを表示するダイアログ
 */
public class PasswordResetDialog extends DialogFragment implements DialogInterface.OnKeyListener {

    /**
     * Both listeners keep a reference to this fragment and read its activity only when clicked.
     */
    View.OnClickListener setPasswordListener;

    View.OnClickListener openIntentListener;

    public PasswordResetDialog() {
        setPasswordListener = new AfwCallback(this);
        openIntentListener = new OpenIntentClickListener(this);
    }

    public static PasswordResetDialog newInstance(Bundle extras) {
        PasswordResetDialog instance = new PasswordResetDialog();
        // A null bundle becomes an empty one, so PROFILE_OWNER_PARENT then falls back to false.
        instance.setArguments(extras == null ? new Bundle() : extras);
        return instance;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        LayoutInflater inflater = getActivity().getLayoutInflater();

        View content = inflater.inflate(R.layout.dia_message_button, null, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        Boolean isParentProfile;
        Bundle arg = getArguments();
        if (arg == null) {
            // Arguments can be null when the fragment is not built through newInstance; the
            // non-parent handler is then used.
            isParentProfile = false;
        } else {
            arg.getBoolean("jp.co.quarorex.sppm.dialog.extra.PROFILE_OWNER_OVER_N", false);
            isParentProfile = arg.getBoolean("jp.co.quarorex.sppm.dialog.extra.PROFILE_OWNER_PARENT", false);
        }
        PassPolicy policy = PolicyUtils2.getPassPolicy(activity);
        // Without a password policy the dialog is skipped. dismiss() and finish() run.
        if (policy == null) {
            dismiss();
            getActivity().finish();
            return super.onCreateDialog(savedInstanceState);
        }

        String message = policy.getAfterResetMessage();
        if (TextUtils.isEmpty(message)) {
            PasswordInfo passwordInfo = new PasswordInfo(activity);
            // Only a change-password stage is moved back to NO_RESET and committed; other stages
            // are left as stored.
            if (passwordInfo.isChangePasswordStage()) {
                passwordInfo.setResetStage(PassPolicy.PASSWORD_RESET_STAGE.NO_RESET);
                passwordInfo.commit2();
            }
            dismiss();
            getActivity().finish();
            return super.onCreateDialog(savedInstanceState);
        }
        TextView text_msg = (TextView) content.findViewById(R.id.text_msg);
        text_msg.setText(message);
        builder.setView(content);

        // 親プロファイルかどうかでボタンの動作を切り替える
        Button btn_ok = (Button) content.findViewById(R.id.btn_ok);
        // For example, PROFILE_OWNER_PARENT true selects AfwCallback, while false or absent
        // selects OpenIntentClickListener. isParentProfile is assigned on both paths above, so
        // unboxing it here never meets null.
        btn_ok.setOnClickListener(isParentProfile ? setPasswordListener : openIntentListener);
        builder.setOnKeyListener(this);

        return builder.create();

    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back and search are consumed. Other keys finish the activity and return false.
        if (keyCode == KeyEvent.KEYCODE_BACK
                || keyCode == KeyEvent.KEYCODE_SEARCH) {
            return true;
        } else {
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
        return false;
    }

}
