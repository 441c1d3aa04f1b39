/*
 * Activity that runs a policy check and reports the outcome to its caller as a result intent.
 * Without a stored license key it returns at once. Otherwise it starts GetTermPolicyConnector as a
 * service, passing a manual trigger and a result receiver bound to this activity, and in visible
 * mode shows a progress dialog. Each callback sets the activity result, then shows the message in
 * a dialog whose OK button goes through ExitOnDismissListener. A result that arrives while paused
 * is held until onResume.
 */
package jp.co.quarorex.sppm_setup;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import jp.co.quarorex.sppm.connect.ConnectionType;
import jp.co.quarorex.sppm.connect.GetTermPolicyConnector;
import jp.co.quarorex.sppm.connect.GetTermPolicyResultReceiver;
import jp.co.quarorex.sppm.connect.PolicyCheckTrigger;
import jp.co.quarorex.sppm.connect.PostRec;
import jp.co.quarorex.sppm.connect.ResultCallback;
import jp.co.quarorex.sppm.preferences.DeviceInfoPrefs;
import app.util.PolicyUtils;
import app.util.PolicyUtils2;

public class sppm_connect extends Activity implements ResultCallback {
    final sppm_connect self = this;

    /**
     * Non-null only while the progress dialog is showing; dismissProgress dismisses it and clears
     * the field.
     */
    private ProgressDialog progressDialog;

    /**
     * Handler tied to the thread that constructs the activity; it is handed to the result
     * receiver.
     */
    private Handler handler = new Handler();

    /**
     * Set in onPause and cleared in onResume. While it is true, callbacks park their data instead
     * of showing a dialog.
     */
    private boolean paused;

    /**
     * Holds the last result bundle received while paused. A later result overwrites an earlier
     * one, and onResume shows it and then clears it.
     */
    private Bundle pendingData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ライセンスキー登録済み判定
        String licenseKey = new DeviceInfoPrefs(self).getLicenseKey();
        // An empty or null key finishes at once with the not-registered result, and no check is
        // started.
        if (TextUtils.isEmpty(licenseKey)) {
            setResult(RESULT_OK, ConnectResult.NotRegistered.toIntent());
            finish();
        } else {
            startPolicyCheck();
        }
    }

    private void dismissProgress() {
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
    }

    /**
     * The progress dialog appears only in visible mode; results come back through this activity's
     * ResultCallback methods.
     */
    private void startPolicyCheck() {
        if (this.hasVisibleMode()) {
            this.showProgress();
        }
        Intent intent = new Intent(this, GetTermPolicyConnector.class);
        intent.putExtra("jp.co.quarorex.sppm.connect.extras.TRIGGER",
                new PolicyCheckTrigger(ConnectionType.Manual));
        intent.putExtra("jp.co.quarorex.sppm.connect.extras.RECEIVER",
                new GetTermPolicyResultReceiver(this.handler, this));
        // The foreground service is started first when it is not running (API 26+).
        if (!PolicyUtils2.shouldRestartForeground(this)) {
            PolicyUtils2.startForegroundByMode(this);
        }
        // The connector service receives the trigger and receiver as extras.
        startService(intent);
    }

    /**
     * True only when the launching intent carries a mode extra equal to visible. A missing intent,
     * missing extras or any other mode gives false.
     */
    private boolean hasVisibleMode() {
        Intent activityIntent = this.getIntent();
        if (activityIntent == null) {
            return false;
        }
        Bundle args = activityIntent.getExtras();
        if (args == null) {
            return false;
        }
        String mode = args.getString("mode");
        return "visible".equals(mode);
    }

    private void showProgress() {
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setIndeterminate(false);
        this.progressDialog.setTitle(this.getText(R.string.app_name).toString());
        this.progressDialog.setMessage(this.getString(R.string.policy_check_message));
        this.progressDialog.show();
    }

    @Override
    public void onSuccess(Bundle data) {
        // The result is set before the paused check, so the caller gets it even when the dialog is
        // deferred; every callback below follows this same order.
        this.setResult(RESULT_OK, ConnectResult.FailedLogEntry.toIntent());
        // While paused, the progress dialog stays up and the result dialog is deferred until
        // onResume.
        if (this.paused) {
            this.pendingData = data;
            return;
        }
        this.dismissProgress();
        // The message extra may be a string resource name; showResultDialog resolves it.
        String message = data.getString("jp.co.quarorex.sppm.connect.extras.MESSAGE");
        this.showResultDialog(this.getText(R.string.app_name).toString(), message);
    }

    @Override
    public void onFailure(Bundle data) {
        this.setResult(RESULT_OK, ConnectResult.Successful.toIntent());
        if (this.paused) {
            this.pendingData = data;
            return;
        }
        this.dismissProgress();
        String message = data.getString("jp.co.quarorex.sppm.connect.extras.MESSAGE");
        this.showResultDialog(this.getText(R.string.app_name).toString(), message);
    }

    @Override
    public void onCancel(Bundle data) {
        // Same flow as onSuccess, with its own result value.
        this.setResult(RESULT_OK, ConnectResult.FailedGetFileData.toIntent());
        if (this.paused) {
            this.pendingData = data;
            return;
        }
        this.dismissProgress();
        String message = data.getString("jp.co.quarorex.sppm.connect.extras.MESSAGE");
        this.showResultDialog(this.getText(R.string.app_name).toString(), message);
    }

    @Override
    public void onStart(Bundle data) {
        // Same flow as onSuccess, with its own result value.
        this.setResult(RESULT_OK, ConnectResult.FailedGetFileList.toIntent());
        if (this.paused) {
            this.pendingData = data;
            return;
        }
        this.dismissProgress();
        String message = data.getString("jp.co.quarorex.sppm.connect.extras.MESSAGE");
        this.showResultDialog(this.getText(R.string.app_name).toString(), message);
    }

    @Override
    public void onFinish(Bundle data) {
        // Same flow as onSuccess, with its own result value.
        this.setResult(RESULT_OK, ConnectResult.FailedGetHomePolicy.toIntent());
        if (this.paused) {
            this.pendingData = data;
            return;
        }
        this.dismissProgress();
        String message = data.getString("jp.co.quarorex.sppm.connect.extras.MESSAGE");
        this.showResultDialog(this.getText(R.string.app_name).toString(), message);
    }

    @Override
    public void onProgress(Bundle data) {
        // エラー内容の判定
        PostRec response = data.getParcelable("jp.co.quarorex.sppm.connect.extras.RESPONSE");
        // The code is parsed from the response's post URL. When that gives nothing, the
        // parenthesized value in the same URL is used instead.
        String errorCode = PolicyUtils.parseErrorCode(response.getPostUrl());
        if (TextUtils.isEmpty(errorCode)) {
            errorCode = PolicyUtils.extractParenthesized(response.getPostUrl());
        }
        // For example, a code of 902 selects NotFoundNetwork, and 903 falls through to
        // FailedGetTermPolicy.
        if (errorCode.equals("901")) {
            // mdmサーバ未検出
            this.setResult(RESULT_OK, ConnectResult.NotFoundMdmServer.toIntent());
        } else if (errorCode.equals("900") || errorCode.equals("902")) {
            // ネットワーク未接続
            this.setResult(RESULT_OK, ConnectResult.NotFoundNetwork.toIntent());
        } else {
            this.setResult(RESULT_OK, ConnectResult.FailedGetTermPolicy.toIntent());
        }
        // The paused check comes after the result is chosen, so the mapped result is recorded even
        // when the dialog waits for onResume.
        if (this.paused) {
            this.pendingData = data;
            return;
        }
        this.dismissProgress();
        String message = data.getString("jp.co.quarorex.sppm.connect.extras.MESSAGE");
        this.showResultDialog(this.getText(R.string.app_name).toString(), message);
    }

    /**
     * The message is first looked up as a string resource name in this package. If a resource is
     * found, its text is shown; otherwise the raw message is shown, so a name with no resource
     * appears as written.
     */
    public void showResultDialog(String title, String message) {
        int resourceId = getResources().getIdentifier(message, "string", getPackageName());
        if (resourceId != 0) {
            message = getString(resourceId);
        }
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle(title);
        dialogBuilder.setMessage(message);
        dialogBuilder.setPositiveButton("OK", new ExitOnDismissListener(this));
        dialogBuilder.create();
        dialogBuilder.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // From here on, result callbacks defer their dialogs.
        this.paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the flag and shows a result that arrived while paused.
        if (this.paused) {
            this.paused = false;
            // Only the last parked bundle is shown. It is cleared before the dialog, so a later
            // resume does not show it again.
            if (this.pendingData != null) {
                Bundle data = this.pendingData;
                this.pendingData = null;
                this.dismissProgress();
                String message = data.getString("jp.co.quarorex.sppm.connect.extras.MESSAGE");
                this.showResultDialog(this.getText(R.string.app_name).toString(), message);
            }
        }
    }
}
