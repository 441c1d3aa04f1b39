/*
 * Gathers name, number and spinner colour from the edit dialog into a new CheckableCallPickupInfo
 * and passes it, with the INDEX argument and the entry first loaded into the dialog, to the
 * hosting CallPickupSettingActivity.
 */
package jp.co.quarorex.sppm.linkage.callpickup;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.FragmentActivity;

import jp.co.quarorex.sppm.R;

class SaveClickListener implements DialogInterface.OnClickListener {

    @SuppressWarnings("FieldCanBeLocal")
    final private CallPickupEditDialogFragment fragment;

    SaveClickListener(CallPickupEditDialogFragment editFragment) {
        fragment = editFragment;
    }

    /*
     * (非 Javadoc)
     *
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        FragmentActivity activity = fragment.getActivity();
        // Nothing is saved when the fragment is detached or hosted by another activity.
        if (activity != null && activity instanceof CallPickupSettingActivity) {

            AlertDialog dialog = (AlertDialog) fragment.getDialog();

            String name =
                    ((EditText) dialog.findViewById(R.id.name)).getText().toString();
            String number =
                    ((EditText) dialog.findViewById(R.id.number)).getText().toString();
            Spinner spinner = (Spinner) dialog.findViewById(R.id.spinner);
            // The spinner row index maps straight to a DeviceLockConnection, so the spinner items
            // must follow fromPosition's order.
            DeviceLockConnection connection =
                    DeviceLockConnection.fromPosition(spinner.getSelectedItemPosition());
            CheckableCallPickupInfo info =
                    new CheckableCallPickupInfo(name, number, connection);
            // Stays -1 when the arguments or the INDEX key are absent; updateCallPickupInfo
            // decides what -1 means.
            int index = -1;
            Bundle arg = fragment.getArguments();
            if (arg != null) {
                index = arg.getInt("jp.co.quarorex.sppm.linkage.callpickup.extras.INDEX", -1);
            }
            CallPickupSettingActivity settingActivity = (CallPickupSettingActivity) activity;
            settingActivity.updateCallPickupInfo(index, info, fragment.info);
        }

    }

}
