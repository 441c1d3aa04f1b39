/*
 * Asks the user, on Android 10 and later, to give this app the call-redirection role. The dialog
 * puts the app's label into its message, and its button starts the role request through
 * RoleManager. The request is skipped when the role is unavailable or already held. Every path
 * through onClick that has an activity finishes it, as does any key other than back or search. The
 * factory makes the dialog non-cancelable.
 */
package jp.co.quarorex.sppm.dialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.role.RoleManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.util.PackageManagerWrapper;
import jp.co.quarorex.sppm.R;

/**
 * Android 10以降で通話リダイレクトのロールを要求するためのDialog
 */
@TargetApi(Build.VERSION_CODES.Q)
public class CallRedirectionDialog extends DialogFragment implements
        View.OnClickListener, DialogInterface.OnKeyListener {

    /**
     * setCancelable(false) is applied to every instance created through this factory.
     */
    public static DialogFragment newInstance() {
        CallRedirectionDialog instance = new CallRedirectionDialog();
        Bundle args = new Bundle();
        instance.setArguments(args);
        instance.setCancelable(false);
        return instance;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Activity activity = getActivity();
        LayoutInflater inflater = getActivity().getLayoutInflater();

        View content = inflater.inflate(R.layout.dia_message_button, null, false);
        // The wrapper only hands the platform PackageManager back to loadLabel below.
        PackageManagerWrapper packageManager = new PackageManagerWrapper(activity.getPackageManager());

        // The app's display label is filled into the broadcast_overlay_description format string.
        String appLabel = activity.getApplicationInfo().
                loadLabel(packageManager.getPackageManager()).toString();

        TextView text_msg = (TextView) content.findViewById(R.id.text_msg);
        text_msg.setText(activity.getString(
                R.string.broadcast_overlay_description, appLabel));

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(content);
        Button btn_ok = (Button) content.findViewById(R.id.btn_ok);
        btn_ok.setText(R.string.dialog_start_settings_button);
        btn_ok.setOnClickListener(this);
        builder.setOnKeyListener(this);

        return builder.create();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Only btn_ok starts a role request; any other clicked view falls through to finish().
        if (id == R.id.btn_ok) {
            RoleManager roleManager = (RoleManager) getContext().getSystemService(Context.ROLE_SERVICE);
            // ロールが利用できないか、既に保持している場合は要求しない
            if (!roleManager.isRoleAvailable(RoleManager.ROLE_CALL_REDIRECTION)
                    || roleManager.isRoleHeld(RoleManager.ROLE_CALL_REDIRECTION)) {
                activity.finish();
                return;
            }
            try {
                Intent intent = roleManager.createRequestRoleIntent(RoleManager.ROLE_CALL_REDIRECTION);
                // Uses request code 1. The activity is finished right after the request starts,
                // without waiting for the user's choice.
                startActivityForResult(intent, 1);
            } catch (Exception e) {
                // A failure to create or start the role intent is only printed; the activity is
                // still finished below.
                e.printStackTrace();
            }
        }

        activity.finish();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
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
