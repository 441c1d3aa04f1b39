package jp.co.quarorex.sppm_setup;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

/**
 * 入力された文字列をMenuActivityに渡す
 */

class MenuInputClickListener implements DialogInterface.OnClickListener {

    final ConfirmDialogFragment fragment;

    MenuInputClickListener(ConfirmDialogFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The entered text is passed to verifyPassword exactly as typed, including an empty string.
     * When the host is not a MenuActivity, nothing is read or saved.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        FragmentActivity activity = fragment.getActivity();
        if (activity != null && activity instanceof MenuActivity) {

            // MenuActivity以外の場合は無視
            AlertDialog alertDialog = (AlertDialog) fragment.getDialog();
            EditText editText = (EditText) alertDialog.findViewById(R.id.edittext_menu_input);
            String licenseKey = editText.getText().toString();
            ((MenuActivity) activity).verifyPassword(licenseKey);
        }
    }
}
