/*
 * Builds an alert asking to apply call pickup settings, titled with a count from the fragment
 * arguments; apply hands off to ConfirmClickListener and cancel only dismisses.
 */
package jp.co.quarorex.sppm.linkage.callpickup;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import jp.co.quarorex.sppm.R;

public class CallPickupConfirmDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle arg = getArguments();
        // Arguments must be set before the dialog is shown; a missing SIZE key reads as 0 in the
        // title.
        int size = arg.getInt("jp.co.quarorex.sppm.linkage.callpickup.extras.SIZE");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setIcon(R.drawable.ic_dialog_alert_holo_dark);
        builder.setTitle(getString(R.string.apply_call_pickup_settings, size));
        builder.setMessage(R.string.dialog_message_call_pickup_apply);
        builder.setPositiveButton(R.string.apply, new ConfirmClickListener(this));
        builder.setNegativeButton(android.R.string.cancel, null);
        return builder.create();
    }

}
