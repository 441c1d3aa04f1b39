/*
 * Lists the settings of the stored fixed APN in a dialog with a button that opens the system APN
 * settings, and finishes the hosting activity when the user leaves. Unlike ApnComparisonDialog it
 * never reads the preferred APN: buildDiffCursor is always given null for the current side. When
 * no fixed APN is stored, nothing is shown.
 */
package jp.co.quarorex.sppm.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import jp.co.quarorex.sppm.R;
import jp.co.quarorex.sppm.apn.ApnDao;
import jp.co.quarorex.sppm.apn.ApnSettings;

/**
 * 固定されたAPNの設定一覧を表示するダイアログ。
 */
public class ApnListDialog extends DialogFragment implements View.OnClickListener,
        DialogInterface.OnKeyListener {

    public static ApnListDialog newInstance() {
        ApnListDialog instance = new ApnListDialog();
        Bundle args = new Bundle();
        instance.setArguments(args);
        return instance;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        Context context = activity;
        // Created before the null check below, although it is needed only once a fixed APN exists.
        ApnInfoCursor cursor = new ApnInfoCursor(context);
        LayoutInflater inflater = getActivity().getLayoutInflater();

        View content = inflater.inflate(R.layout.dia_apn_list, null, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        ApnSettings user = ApnDao.readFixedApn(activity);
        // Nothing is shown without a fixed APN. dismiss() and finish() run, and the base dialog is
        // returned only to satisfy the return type.
        if (user == null) {
            // 固定されたAPNが無い場合は表示しない
            dismiss();
            getActivity().finish();
            return super.onCreateDialog(savedInstanceState);
        }

        builder.setView(content);
        Button btn_settings = (Button) content
                .findViewById(R.id.btn_settings);
        btn_settings.setOnClickListener(this);
        // Keys go to onKey, which keeps back and search from closing the dialog.
        builder.setOnKeyListener(this);

        TextView status = (TextView) content
                .findViewById(R.id.txt_apn_status);
        status.setText(getString(R.string.baseband_inconsistency));
        // This is the same call ApnComparisonDialog makes when no preferred APN exists, so the two
        // dialogs build their rows the same way in that case.
        MatrixCursor diffCursor = cursor.buildDiffCursor(user, null);
        ApnListAdapter adapter = new ApnListAdapter(activity, diffCursor);
        ListView list = (ListView) content
                .findViewById(R.id.lst_apn);
        list.setAdapter(adapter);

        return builder.create();
    }

    @Override
    public void onClick(View view) {
        Activity activity = getActivity();
        if (activity != null) {
            // Opens the system APN settings screen, then finishes the activity. Nothing happens
            // when getActivity() is null.
            startActivity(new Intent(Settings.ACTION_APN_SETTINGS));
            activity.finish();
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back and search are consumed so they cannot close the dialog. Any other key finishes the
        // activity and returns false, so the event is passed on.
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
