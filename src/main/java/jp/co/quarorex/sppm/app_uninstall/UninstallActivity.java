/*
 * Shows a confirmation screen for removing one queued app and, when the OK button is pressed,
 * hands that package to the system delete screen via ACTION_DELETE. The static start method builds
 * the launch intent, and whether it opens depends on AppLaunchGuard. Before each delete request,
 * startUninstall checks again that the package is installed and that
 * AppPackageUtils.isNotActiveAdmin holds, and finishes otherwise. The delete screen's result
 * decides what follows: any non-zero result code finishes, while zero asks again. Home, Back,
 * Call, Camera and Search key presses are consumed while this screen has focus.
 */
package jp.co.quarorex.sppm.app_uninstall;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.util.PackageManagerWrapper;
import app.util.PolicyUtils2;

import jp.co.quarorex.android.mdm.application.AppPackageUtils;
import jp.co.quarorex.sppm_setup.AppLaunchGuard;
import jp.co.quarorex.sppm_setup.R;

public class UninstallActivity extends Activity implements View.OnClickListener {
    /**
     * Filled from the intent extra in onCreate; onClick and onActivityResult both act on it.
     */
    private UninstallApp app;

    public static void start(final Context context, final UninstallApp app) {
        final Intent intent = new Intent(context, UninstallActivity.class);
        intent.putExtra("jp.co.quarorex.sppm.app_uninstall.extra.UNINSTALL_APP", app);
        // NEW_TASK is required because callers such as UninstallTask pass a service context, not
        // an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        final AppLaunchGuard guard = new AppLaunchGuard(context.getApplicationContext());
        // The intent is given to AppLaunchGuard rather than started here.
        guard.handleIntentIfAllowed(intent);
    }

    private void startUninstall(final UninstallApp uninstallApp) {
        if (uninstallApp == null) {
            finish();
            return;
        }
        final PackageManagerWrapper packageHelper = new PackageManagerWrapper(this);
        // A null result finishes the activity, so a package already gone gets no delete screen.
        final ApplicationInfo info = packageHelper.getApplicationInfo(uninstallApp.packageName, 0);
        if (info == null) {
            finish();
            return;
        }

        final DevicePolicyManager manager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
        // Finishes when isNotActiveAdmin returns false; UninstallTask drops queued apps by the
        // same test.
        if (!AppPackageUtils.isNotActiveAdmin(manager, info)) {
            finish();
            return;
        }

        Intent _intent = new Intent();
        _intent.setAction(Intent.ACTION_DELETE);
        _intent.setData(Uri.fromParts("package", uninstallApp.packageName, null));
        _intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        _intent.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
        // Request code 1 is the only one onActivityResult reacts to.
        startActivityForResult(_intent, 1);
    }

    @Override
    public boolean dispatchKeyEvent(android.view.KeyEvent event) {
        //noinspection SimplifiableIfStatement
        if (event.getRepeatCount() > 0) {
            return true;
        }

        // Only the ACTION_DOWN of the listed keys is consumed; their ACTION_UP and all other keys
        // reach super.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            final int keyCode = event.getKeyCode();
            if ((keyCode == KeyEvent.KEYCODE_HOME)
                    || (keyCode == KeyEvent.KEYCODE_BACK)
                    || (keyCode == KeyEvent.KEYCODE_CALL)
                    || (keyCode == KeyEvent.KEYCODE_CAMERA)
                    || (keyCode == KeyEvent.KEYCODE_SEARCH)) {
                return true;
            }
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (requestCode == 1) {
            // Example: RESULT_OK (-1) finishes; RESULT_CANCELED (0), such as leaving the delete
            // screen, calls startUninstall again, which reopens it while the package is still
            // installed and passes the check.
            if (resultCode != 0) {
                finish();
            }
            else {
                startUninstall(app);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_uninstall_ok:
                startUninstall(app);
                break;
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle bundle = getIntent().getExtras();
        // Without extras or the parcel, the activity finishes before setContentView, so no screen
        // is shown.
        if (bundle == null) {
            finish();
            return;
        }

        app = bundle.getParcelable("jp.co.quarorex.sppm.app_uninstall.extra.UNINSTALL_APP");
        if (app == null) {
            finish();
            return;
        }

        setContentView(R.layout.activity_uninstall);

        Button btn_ok = (Button) findViewById(R.id.button_uninstall_ok);
        btn_ok.setOnClickListener(this);

        TextView mLabelToAppInfoTextView = (TextView) findViewById(R.id.label_to_appinfo);

        String app_name = PolicyUtils2.getAppLabel(this, app.packageName);
        String version = PolicyUtils2.getAppVersion(this, app.packageName);

        // The label line is appended only if the installed label and version are non-empty and the
        // installed version contains the stored versionName, or the stored one is empty; e.g.
        // stored "2.1", installed "2.1.3" appends "・Name".
        if (!app_name.equals("") && !version.equals("")) {
            if ((version.contains(app.versionName)) || (app.versionName.equals(""))) {
                mLabelToAppInfoTextView.append("・" + app_name + "\n");
            }
        }
    }
}
