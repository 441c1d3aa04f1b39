/*
 * Builds an OK-only alert whose message is a string resource formatted with the list's
 * settingName. Cancel, OK and dismiss each call removeDialog(0) on the SettingsList, so the
 * activity drops its managed dialog however the dialog ends.
 */
package jp.co.quarorex.home;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

class SettingsDialogHelper implements DialogInterface.OnCancelListener,
		DialogInterface.OnDismissListener, DialogInterface.OnClickListener {
	SettingsDialogHelper(SettingsList list) {
		this.list = list;
	}

	Dialog createDialog() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this.list);
		alert.setInverseBackgroundForced(true);
		alert.setPositiveButton(android.R.string.ok, this);

		alert.setMessage(this.list.getString(2131755098,
				new Object[] { this.list.settingName }));

		AlertDialog dialog = alert.create();
		dialog.setOnCancelListener(this);
		dialog.setOnDismissListener(this);
		return dialog;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		this.list.removeDialog(0);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.list.removeDialog(0);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		this.list.removeDialog(0);
	}

	final SettingsList list;
}
