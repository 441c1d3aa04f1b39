/*
 * Shows the alert_block_play_store message with one button labelled for settings. Pressing the
 * button launches the market app whose package is named in onClick, if it can be resolved, and
 * finishes the hosting activity. The factory makes the dialog non-cancelable. onKey keeps back and
 * search from closing it, and any other key finishes the activity.
 */
package jp.co.quarorex.sppm.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import jp.co.quarorex.sppm.R;

public class PlayStoreDialog extends DialogFragment implements View.OnClickListener,
        DialogInterface.OnKeyListener {

    /**
     * setCancelable(false) is applied to every instance created through this factory.
     */
    public static DialogFragment newInstance() {
        PlayStoreDialog instance = new PlayStoreDialog();
        Bundle args = new Bundle();
        instance.setArguments(args);
        instance.setCancelable(false);
        return instance;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        LayoutInflater inflater = getActivity().getLayoutInflater();

        View content = inflater.inflate(R.layout.dia_message_button, null, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        TextView text_msg = (TextView) content.findViewById(R.id.text_msg);
        // The text is a fixed resource, so the empty Bundle set by newInstance is never read.
        text_msg.setText(R.string.alert_block_play_store);
        builder.setView(content);
        Button btn_ok = (Button) content.findViewById(R.id.btn_ok);
        // Uses the same button label resource as CallRedirectionDialog.
        btn_ok.setText(R.string.dialog_start_settings_button);
        btn_ok.setOnClickListener(this);
        builder.setOnKeyListener(this);

        return builder.create();

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        Activity activity = getActivity();
        // When getActivity() is null, nothing is launched and finish() is not called.
        if (activity == null) {
            return;
        }
        if (id == R.id.btn_ok) {
            PackageManager packageManager = activity.getPackageManager();
            String marketPackageName = "com.android.vending";
            Intent launchIntent;
            // getLaunchIntentForPackage returns null when the package is absent or has no launch
            // activity, and resolveActivity checks that something can handle the intent. Either
            // failure skips the launch without an error.
            launchIntent = packageManager
                    .getLaunchIntentForPackage(marketPackageName);
            if (launchIntent != null
                    && launchIntent.resolveActivity(packageManager) != null) {
                startActivity(launchIntent);
            }
        }
        // Runs whether or not the launch happened, and for any clicked view.
        activity.finish();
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
