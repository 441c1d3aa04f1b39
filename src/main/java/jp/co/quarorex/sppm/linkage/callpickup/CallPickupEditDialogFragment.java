/*
 * Shows a dialog for a name and phone number, plus a colour spinner below API 26, and enables save
 * only while both fields are non-empty. The two text watchers write the current lengths into
 * nameLength and phoneNumberLength and call updateOkButton. onStart fills the fields from an INFO
 * argument when one is given, then onResume reads the lengths straight from the fields and
 * refreshes the button. SaveClickListener reads the fields back when save is pressed.
 */
package jp.co.quarorex.sppm.linkage.callpickup;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import jp.co.quarorex.sppm.R;

/**
 * CallPickupInfo編集ダイアログ
 *
 */
public class CallPickupEditDialogFragment extends DialogFragment {

    FragmentActivity activity;
    /**
     * Bound to the looper of the thread that creates the fragment; PhoneNumberTextWatcher posts
     * its leading-zero rewrite here so the change lands after the current text callback returns.
     */
    Handler handler = new Handler();
    /**
     * Entry loaded from the INFO argument in onStart; stays null when none is given, and is handed
     * to the activity as the previous entry on save.
     */
    CheckableCallPickupInfo info;
    int nameLength;
    int phoneNumberLength;

    private View createView(FragmentActivity activity){
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.call_pickup_edit_layout, null);
        // From API 26 the colour label and spinner are hidden but still present, so
        // SaveClickListener reads the spinner's current selection.
        if (Build.VERSION.SDK_INT >= 26) {
            view.findViewById(R.id.color).setVisibility(View.GONE);
            view.findViewById(R.id.spinner).setVisibility(View.GONE);
        }
        // 名前の入力文字数を監視
        ((EditText) view.findViewById(R.id.name)).addTextChangedListener(new NameTextWatcher(this));
        // 電話番号の入力文字数と先頭の0を監視
        EditText numberEditText = (EditText) view.findViewById(R.id.number);
        numberEditText.addTextChangedListener(new PhoneNumberTextWatcher(this, numberEditText));
        return view;
    }

    /**
     * 名前と電話番号が長さ1以上か
     * @return
     */
    private boolean isValid() {
        return nameLength > 0 && phoneNumberLength > 0;
    }

    /**
     * 保存ボタンのenabled/disabledを更新する。
     */
    final void updateOkButton() {
        // getDialog is null before creation or after dismissal, and getButton is null until the
        // dialog is shown, so both are checked.
        AlertDialog alertDialog = (AlertDialog) getDialog();
        if (alertDialog != null) {
            Button positive = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
            if (positive != null) {
                positive.setEnabled(isValid());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reads lengths from the fields themselves, so the button matches whatever onStart or
        // restored state put there.
        AlertDialog alertDialog = (AlertDialog) getDialog();
        //noinspection DataFlowIssue
        nameLength = ((EditText) alertDialog.findViewById(R.id.name)).length();
        //noinspection DataFlowIssue
        phoneNumberLength = ((EditText) alertDialog.findViewById(R.id.number)).length();

        updateOkButton();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        activity = getActivity();
        View view = createView(activity);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(view);
        builder.setTitle(R.string.edit_call_pickup);
        builder.setPositiveButton(R.string.save, new SaveClickListener(this));
        builder.setNegativeButton(R.string.cancel, null);
        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();

        Bundle arg = getArguments();
        if (arg != null) {
            // Runs on every start, so returning to the dialog resets both fields to the stored
            // entry, replacing edits in progress.
            info = arg.getParcelable("jp.co.quarorex.sppm.linkage.callpickup.extras.INFO");
        }
        // The hidden spinner on API 26 and up still gets the stored colour selected, so saving
        // keeps it.
        if (info != null) {
            AlertDialog dialog = (AlertDialog) getDialog();
            //noinspection DataFlowIssue
            ((EditText) dialog.findViewById(R.id.name)).setText(info.getName());
            //noinspection DataFlowIssue
            ((EditText) dialog.findViewById(R.id.number)).setText(info.getPhoneNumber());
            //noinspection DataFlowIssue
            ((Spinner) dialog.findViewById(R.id.spinner)).setSelection(info.getButtonColor().ordinal());
        }
    }

}
