/*
 * Dialog fragment that shows a fixed important-message text in a custom layout, with one positive
 * button that only closes the dialog.
 */
package jp.co.quarorex.sppm_setup;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

public class InfoDialogFragment extends DialogFragment {

    FragmentActivity activity;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        activity = getActivity();
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);

        // ビューと紐づけます
        View view = inflater.inflate(R.layout.dialog_fragment_info_view, null);
        // The layout must contain text_info_dialog; without it findViewById returns null and
        // setText throws.
        TextView textView = (TextView) view.findViewById(R.id.text_info_dialog);
        textView.setText(activity.getString(R.string.info_important_message));

        // ダイアログの作成
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setView(view);
        // A null listener means the button only dismisses.
        dialog.setPositiveButton(R.string.dialog_positive_text, null);

        return dialog.create();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Taps outside no longer close the dialog; onCreateDialog has already run, so getDialog
        // returns the built dialog.
        getDialog().setCanceledOnTouchOutside(false);
    }
}
