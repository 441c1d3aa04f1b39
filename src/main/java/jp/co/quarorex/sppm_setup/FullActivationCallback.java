/*
 * Receives the outcome of the full work-environment setup and writes it to preferences before
 * moving on. Success shows a toast and hides the shared progress dialog. It then sets
 * ensure-managed-accounts, passes 2 to setGooglePlayAppAlreadyLatest, saves the proxy address and
 * requests the phone-state permission with the group key, the proxy and the AfW flag. Progress
 * updates show the percentage in a toast and in the dialog. Failure shows the error, hides the
 * dialog and passes 3 to the same setter.
 */
package jp.co.quarorex.sppm_setup;

import android.os.Bundle;
import android.widget.Toast;

import com.google.android.apps.work.dpcsupport.OperationCallback;
import com.google.android.apps.work.dpcsupport.PlayStoreError;
import jp.co.quarorex.sppm.device_control.afw.ActivationInfo;
import jp.co.quarorex.sppm.preferences.ManagedAccountsPolicy;
import jp.co.quarorex.sppm.preferences.ServerInfo;

/**
 * AFW初期設定のコールバック
 */

class FullActivationCallback extends OperationCallback {

    final LicenseInputActivity activity;

    FullActivationCallback(LicenseInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        Toast.makeText(activity.activity, activity.activity.getString(R.string.info_il000_mdm_setup_success), Toast.LENGTH_LONG).show();

        // The dialog is a static field of LicenseInputActivity and may be null or already closed
        // here.
        if ((LicenseInputActivity.progressDialog != null) && LicenseInputActivity.progressDialog.isShowing()) {
            LicenseInputActivity.progressDialog.hide();
        }

        ManagedAccountsPolicy policy = new ManagedAccountsPolicy(activity.activity);
        policy.setEnsureManagedAccounts(true);
        policy.setGooglePlayAppAlreadyLatest(2);
        policy.commit2();

        // プロキシの設定も保存
        ServerInfo serverInfo = new ServerInfo(activity.activity);
        // Policy and proxy settings are committed before activation is requested.
        serverInfo.setProxyServerAddress(activity.proxyAddress);
        serverInfo.commit2();

        // Same three keys and values as ActivationCallback sends on success.
        Bundle options = new Bundle();
        options.putString("groupKey", activity.groupKey);
        options.putString("proxyAddress", activity.proxyAddress);
        options.putBoolean("checkedAfW", true);

        ReadPhoneStatePermission.requestPhoneStatePermission(activity.activity, new ActivationInfo(options));
    }

    @Override
    public void onProgress(float v) {
        // v is a fraction: 0.5 shows "50.0%" in the toast and sets the dialog to 50.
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

        // On failure only setGooglePlayAppAlreadyLatest is changed, to 3 instead of the 2 written
        // on success; the managed-accounts flag and proxy are left as they were.
        ManagedAccountsPolicy policy = new ManagedAccountsPolicy(activity.activity);
        policy.setGooglePlayAppAlreadyLatest(3);
        policy.commit2();
    }
}
