/*
 * Receives the outcome of a work-environment setup operation and drives the license screen from
 * it. Progress updates show a percentage toast and move the progress dialog, a static field of
 * LicenseInputActivity. Success hides that dialog and passes the group key and proxy address, with
 * the AfW flag set, to the phone-state permission request. Failure shows the error text and hides
 * the dialog.
 */
package jp.co.quarorex.sppm_setup;

import android.os.Bundle;
import android.widget.Toast;

import com.google.android.apps.work.dpcsupport.OperationCallback;
import com.google.android.apps.work.dpcsupport.PlayStoreError;
import jp.co.quarorex.sppm.device_control.afw.ActivationInfo;

/**
 * AFW初期設定のコールバック
 */

class ActivationCallback extends OperationCallback {
    final LicenseInputActivity activity;

    ActivationCallback(LicenseInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        // The dialog is a static field shared with LicenseInputActivity, so it may be null or
        // already closed when this runs.
        if ((LicenseInputActivity.progressDialog != null) && LicenseInputActivity.progressDialog.isShowing()) {
            LicenseInputActivity.progressDialog.hide();
        }

        Bundle options = new Bundle();
        options.putString("groupKey", activity.groupKey);
        options.putString("proxyAddress", activity.proxyAddress);
        options.putBoolean("checkedAfW", true);

        ReadPhoneStatePermission.requestPhoneStatePermission(activity.activity, new ActivationInfo(options));
    }

    @Override
    public void onProgress(float v) {
        // v is a fraction: 0.425 prints as "42.5%" in the toast and sets the dialog to 42, since
        // the int cast truncates.
        Toast.makeText(activity.activity, "Working environment build progress.... " + String.format("%.1f", v * 100) + "%", Toast.LENGTH_SHORT).show();

        if ((LicenseInputActivity.progressDialog != null) && LicenseInputActivity.progressDialog.isShowing()) {
            LicenseInputActivity.progressDialog.setProgress((int) (v * 100));
        }

        super.onProgress(v);
    }

    @Override
    public void onFailure(PlayStoreError playStoreError) {
        Toast.makeText(activity.activity, activity.activity.getString(R.string.info_failed_to_install) + " [" + playStoreError.toString() + "]", Toast.LENGTH_LONG).show();

        if ((LicenseInputActivity.progressDialog != null) && LicenseInputActivity.progressDialog.isShowing()) {
            LicenseInputActivity.progressDialog.hide();
        }
    }
}
