/*
 * Dialog fragment warning that background data is restricted for this app. onCreateDialog builds
 * an AlertDialog around a custom layout whose message includes the app name, and wires the
 * layout's single button to onClick. onClick opens the background data settings screen that
 * PolicyUtils2 builds for this package, then finishes the hosting activity. Back and search keys
 * are swallowed, so the button is the way out.
 */
package jp.co.quarorex.sppm.device_control.dataSaver;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.util.PolicyUtils2;

import jp.co.quarorex.sppm.R;

public class RestrictBackgroundDialog extends DialogFragment
        implements Button.OnClickListener, DialogInterface.OnKeyListener {

    /**
     * The arguments are an empty Bundle; nothing is read from them.
     */
    public static RestrictBackgroundDialog newInstance() {
        RestrictBackgroundDialog dialog = new RestrictBackgroundDialog();
        Bundle args = new Bundle();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // getActivity() must be non-null here, so the fragment must be attached when the dialog is
        // created.
        Context context = getActivity();
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated with no parent because AlertDialog.Builder.setView supplies the container.
        View messageView = inflater.inflate(R.layout.dlg_alert_policy, null, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        String message = context.getString(R.string.action_data_saver_description, getString(R.string.app_name));
        ((TextView) messageView.findViewById(R.id.tv_message)).setText(message);

        builder.setView(messageView);
        Button btn = messageView.findViewById(R.id.appeal_bottom_button);
        btn.setOnClickListener(this);

        builder.setOnKeyListener(this);
        return builder.create();
    }

    @Override
    public void onClick(View view) {
        Activity context = this.getActivity();

        // The activity is null once the fragment is detached, and the click then does nothing.
        if (context != null) {
            Intent intent = PolicyUtils2.createBackgroundDataIntent(context.getPackageName());
            startActivity(intent);
            context.finish();
        }
    }

    // Back and search keys are consumed so the dialog cannot be dismissed with them.
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_SEARCH) {
            return true;
        } else {
            return false;
        }
    }
}
