/*
 * Builds the exit confirmation alert. OK is handled by a FinishOnClickListener bound to this
 * dialog, and cancel just closes the dialog.
 */
package jp.co.quarorex.sppm_setup;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

public class ExitConfirmDialog extends DialogFragment {

	public static ExitConfirmDialog newInstance() {
		return new ExitConfirmDialog();
	}

	/**
	 * The framework needs this public no-argument constructor to recreate the fragment after a
	 * configuration change.
	 */
	public ExitConfirmDialog() {
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		FinishOnClickListener listener = new FinishOnClickListener(this);

		return new AlertDialog.Builder(getActivity())
				.setTitle(R.string.title_dialog)
				.setMessage(R.string.message_device_settings)
				.setPositiveButton(R.string.title_button_ok, listener)
				.setNegativeButton(R.string.title_cancel, null)
				.create();
	}
}
