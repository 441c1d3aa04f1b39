/*
 * Activity that shows the Play services error dialog and restarts registration afterwards. On each
 * onResume, checkPlayServices finishes at once when the status is 0, when the Play Store package
 * is missing, or when the error can't be fixed by the user; otherwise it shows the dialog with
 * request code 1. Cancelling the dialog runs the check again, and a result for code 1 starts
 * GCMRegisterService if the status is then 0.
 */
package jp.co.quarorex.sppm.c2dm;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.GoogleApiAvailability;

import app.util.PackageManagerWrapper;

/**
 * PlayServicesのインストール・更新を促すダイアログを表示するActivity.
 *
 */
public class GcmResolverActivity extends Activity {
	private boolean hasPlayStore() {
		// A null package info from PackageManagerWrapper is read as the Play Store not being
		// installed.
		return new PackageManagerWrapper(this).getPackageInfo(
				"com.android.vending", 0) != null;
	}

	public static void launch(Context context) {
		Intent intent = new Intent(context, GcmResolverActivity.class);
		intent.addFlags(268435456 | 67108864);
		context.startActivity(intent);
	}

	final void checkPlayServices() {
		GoogleApiAvailability availability = GoogleApiAvailability.getInstance();

		int status = availability.isGooglePlayServicesAvailable(this);
		if (status == 0) {
			finish();
			return;
		}

		if (hasPlayStore() == false) {
			finish();
			return;
		}
		if (availability.isUserResolvableError(status) == false) {
			finish();

			return;
		}

		// Request code 1 must match the case handled in onActivityResult.
		Dialog dialog = availability
				.getErrorDialog(this, status, 1,
						new ResolverCancelListener(this));
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			GoogleApiAvailability availability = GoogleApiAvailability.getInstance();

			int status = availability.isGooglePlayServicesAvailable(this);
			// The result code is ignored; only a fresh availability status decides whether
			// registration restarts.
			if (status == 0) {
				GCMRegisterService.startRegistration(this);
			}
			break;

		default:
			super.onActivityResult(requestCode, resultCode, data);
			return;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();

		checkPlayServices();
	}
}
