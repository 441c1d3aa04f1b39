/*
 * Compares the fixed APN stored by ApnDao with the device's preferred APN and lists the outcome in
 * a dialog whose single button opens the system APN settings. onCreateDialog reads both APNs and
 * decides whether there is anything to show. It then fills the list through ApnListAdapter from
 * either a diff cursor or a two-row cursor. Each exit finishes the hosting activity when one is
 * attached: the early return, the settings button, and any key other than back or search.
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
 * 固定されたAPNの設定と、現在のAPNの設定を比較して表示する
 *
 * 【動作仕様】
 * * 固定されたAPNが無いか、現在のAPNと同じ場合は、固定を解除して一切表示しない
 * * 現在のAPNが無いか、IDが同じ場合は、差分を表示する
 * * IDが異なる場合は、固定されたAPNの名前とAPNを表示する
 *
 * @see jp.co.quarorex.sppm.dialog.ApnListDialog
 *
 */
public class ApnComparisonDialog extends DialogFragment implements View.OnClickListener,
        DialogInterface.OnKeyListener {

    public static ApnComparisonDialog newInstance() {
        ApnComparisonDialog instance = new ApnComparisonDialog();
        Bundle args = new Bundle();
        instance.setArguments(args);
        return instance;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        FragmentActivity activity = getActivity();
        Context context = activity;
        // Built up front, but used only in the same-ID branch below to produce the diff rows.
        ApnInfoCursor cursor = new ApnInfoCursor(context);
        LayoutInflater inflater = getActivity().getLayoutInflater();

        View content = inflater.inflate(R.layout.dia_apn_list, null, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        ApnSettings user = ApnDao.readFixedApn(activity);
        ApnSettings current = ApnDao.getPreferredApn(activity);
        boolean result = false;
        // result becomes true only when a fixed APN exists and isSameApn says it differs from
        // current. current may be null at this call.
        if (user != null && !user.isSameApn(current)) {
            result = true;
        }

        // This covers both "no fixed APN" and "fixed equals current". The fixing is cleared in
        // both cases before dismiss() and finish() end the flow.
        if (result == false) {
            // APN固定を解除 固定されたAPNと現在の設定が同じ
            ApnDao.clearFixing(activity);
            dismiss();
            getActivity().finish();
            return super.onCreateDialog(savedInstanceState);
        }
        builder.setView(content);
        Button btn_settings = (Button) content
                .findViewById(R.id.btn_settings);
        btn_settings.setOnClickListener(this);
        builder.setOnKeyListener(this);

        // This branch is taken when current is null or both APNs carry the same ID. user is
        // non-null here, because the early return above handles the case of no fixed APN.
        if (current == null || user.getId() == current.getId()) {
            TextView status = (TextView) content
                    .findViewById(R.id.txt_apn_status);
            status.setText(getString(R.string.baseband_inconsistency));
            MatrixCursor diffCursor = cursor.buildDiffCursor(user, current);
            ApnListAdapter adapter = new ApnListAdapter(activity, diffCursor);
            ListView list = (ListView) content
                    .findViewById(R.id.lst_apn);
            list.setAdapter(adapter);
        } else {
            MatrixCursor cursor2 = new MatrixCursor(ApnInfoCursor.COLUMNS);
            // Rows follow the order of ApnInfoCursor.COLUMNS: an index (0, then 1), a label string
            // and the fixed APN's value. For example, row 0 is (0, apn_name label,
            // user.getName()), which ApnListAdapter shows through its name and value columns.
            cursor2.addRow(new Object[] {
                    0, getString(R.string.apn_name), user.getName()
            });
            cursor2.addRow(new Object[] {
                    1, getString(R.string.apn_title), user.getApn()
            });
            ApnListAdapter adapter = new ApnListAdapter(activity, cursor2);
            ListView list = (ListView) content
                    .findViewById(R.id.lst_apn);
            list.setAdapter(adapter);
        }

        return builder.create();
    }

    @Override
    public void onClick(View view) {
        // Opens the system APN settings screen, then finishes the activity. Nothing happens when
        // getActivity() is null.
        Activity activity = getActivity();
        if (activity != null) {
            startActivity(new Intent(Settings.ACTION_APN_SETTINGS));
            activity.finish();
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                || keyCode == KeyEvent.KEYCODE_SEARCH) {
            // Back and search are consumed so they cannot close the dialog. Any other key finishes
            // the activity and returns false, so the event is passed on.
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
