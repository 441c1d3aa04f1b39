/*
 * Shows an alert message from the launching intent's extras in a one-button dialog, then finishes
 * the hosting activity once the user is done. newInstance copies the extras into the fragment
 * arguments, and onCreateDialog reads the APN_ALERT message from them. The OK button and every key
 * except back and search finish the activity. If the argument bundle is missing or the message is
 * empty, the flow ends before anything is shown.
 */
package jp.co.quarorex.sppm.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import jp.co.quarorex.sppm.R;

/**
 * 不正なAPNが設定された場合に表示するアラートのダイアログ。
 */
public class ApnAlertDialog extends DialogFragment implements View.OnClickListener,
        DialogInterface.OnKeyListener {

    public static ApnAlertDialog newInstance(Intent intent) {
        ApnAlertDialog instance = new ApnAlertDialog();
        // getExtras() can return null when the intent carries no extras; onCreateDialog then takes
        // its null-argument branch.
        Bundle args = intent.getExtras();
        instance.setArguments(args);
        return instance;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        LayoutInflater inflater = getActivity().getLayoutInflater();

        View content = inflater.inflate(R.layout.dia_message_button, null, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        Bundle arg = getArguments();
        // With no arguments the dialog is not shown. dismiss() and finish() run, and the base dialog is
        // returned only to satisfy the return type.
        if (arg == null) {
            dismiss();
            getActivity().finish();
            return super.onCreateDialog(savedInstanceState);
        }

        String message = arg.getString("jp.co.quarorex.sppm.dialog.extra.APN_ALERT");
        // TextUtils.isEmpty is true for a missing key (null) and for an empty string, so both end
        // the flow the same way as missing arguments.
        if (TextUtils.isEmpty(message)) {
            dismiss();
            getActivity().finish();
            return super.onCreateDialog(savedInstanceState);
        }
        TextView text_msg = (TextView) content.findViewById(R.id.text_msg);
        text_msg.setText(message);
        builder.setView(content);
        Button btn_ok = (Button) content.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);
        builder.setOnKeyListener(this);

        return builder.create();

    }

    @Override
    public void onClick(View view) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back and search are consumed by returning true, so they cannot close the dialog. Any
        // other key finishes the activity and returns false, so the event keeps its normal
        // handling.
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
