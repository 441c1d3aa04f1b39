/*
 * Reruns the activity's availability check when the error dialog is cancelled, so the activity
 * either finishes or shows the dialog again.
 */
package jp.co.quarorex.sppm.c2dm;

import android.content.DialogInterface;

class ResolverCancelListener implements DialogInterface.OnCancelListener {

	final GcmResolverActivity activity;

	ResolverCancelListener(GcmResolverActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.checkPlayServices();
	}
}
