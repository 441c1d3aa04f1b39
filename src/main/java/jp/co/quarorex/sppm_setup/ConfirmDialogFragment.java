/*
 * Dialog fragment that shows an input layout with a title, a message and two buttons. The positive
 * button hands control to MenuInputClickListener, which reads the typed text, and the negative
 * button only closes the dialog.
 */
package jp.co.quarorex.sppm_setup;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

public class ConfirmDialogFragment extends DialogFragment {

    FragmentActivity activity;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The host activity is kept in a field and used to get the inflater and build the dialog.
        activity = getActivity();
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);

        // ビューと紐づけます
        View view = inflater.inflate(R.layout.dialog_fragment_menuinput_view, null);

        // ダイアログの作成
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setView(view);

        dialog.setTitle(R.string.dialog_menu_title);
        dialog.setMessage(R.string.dialog_menu_message);
        // The listener holds this fragment so that, when clicked, it can reach the dialog and the
        // host activity.
        dialog.setPositiveButton(R.string.dialog_positive_text, new MenuInputClickListener(this));
        dialog.setNegativeButton(R.string.dialog_negative_text, null);

        return dialog.create();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Taps outside the dialog no longer close it. getDialog is ready here because
        // onCreateDialog has already run.
        getDialog().setCanceledOnTouchOutside(false);
    }
}
