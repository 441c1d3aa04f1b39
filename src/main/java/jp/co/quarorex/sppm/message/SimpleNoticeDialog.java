/*
 * Shows a fixed notice with a single OK button that closes it. showNotice only records the parent
 * as target fragment and attaches an empty argument bundle, and nothing is passed back to it. The
 * key listener closes the dialog on the back key.
 */
package jp.co.quarorex.sppm.message;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import jp.co.quarorex.sppm.R;

public class SimpleNoticeDialog extends DialogFragment implements
        DialogInterface.OnClickListener,
        DialogInterface.OnKeyListener {

    public static SimpleNoticeDialog showNotice(Fragment parentFragment) {
        SimpleNoticeDialog dialog = new SimpleNoticeDialog();
        dialog.setTargetFragment(parentFragment, 0);
        Bundle args = new Bundle();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.app_name) + getString(R.string.unlock_notification));
        builder.setMessage(R.string.message_notice);
        builder.setPositiveButton(R.string.ok, this);
        builder.setOnKeyListener(this);
        return builder.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dismiss();
    }

    /**
     * Every key event comes here before the dialog's own key handling.
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            dismiss();
        }
        // Returning true for every key, not only back, keeps all keys from the dialog's default
        // handling, so back closes through dismiss() and never through a cancel.
        return true;
    }
}
