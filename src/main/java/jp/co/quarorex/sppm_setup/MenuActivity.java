/*
 * The app's main menu screen: it lays out buttons for device info, licence info, messages, files,
 * linkage apps, location and close, and adds an options menu for saving the log, opening server
 * info, location permission and kitting. On Android O and later it hands off to
 * MenuDeviceLockActivity whenever LockStateManager reports the locked state. The refresh button
 * shows a progress dialog tagged "progress" and force-loads loader 0, a PolicyCheckJob with a
 * Manual trigger; its result comes back through onLoadFinished and handleLoadResult. CompInstaller
 * reports through onResult and onFinished. The static resumed flag, set in onResume and cleared in
 * onPause, stops both paths from touching the UI while the screen is paused.
 */
package jp.co.quarorex.sppm_setup;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.File;
import java.io.IOException;

import app.location.xml.BSRequest;
import app.util.PolicyUtils2;
import jp.co.quarorex.android.sppm.mod.galaxy.EsdkStatusReceiver;
import jp.co.quarorex.android.sppm.mod.galaxy.binder.EnterpriseSdkVersion;
import jp.co.quarorex.sppm.comp.CompCallback;
import jp.co.quarorex.sppm.comp.CompInstaller;
import jp.co.quarorex.sppm.connect.ConnectionType;
import jp.co.quarorex.sppm.connect.GetLocationRequest;
import jp.co.quarorex.sppm.connect.PolicyCheckJob;
import jp.co.quarorex.sppm.connect.PolicyCheckTrigger;
import jp.co.quarorex.sppm.delivery.FileDeliveryListActivity;
import jp.co.quarorex.sppm.device_control.DevicePolicyController;
import jp.co.quarorex.sppm.device_control.SystemPolicy;
import jp.co.quarorex.sppm.dialog.DialogDispatchFragment;
import jp.co.quarorex.sppm.dialog.DialogType;
import jp.co.quarorex.sppm.dialog.ResponseSummaryDialog;
import jp.co.quarorex.sppm.linkage.LinkageAppsActivity;
import jp.co.quarorex.sppm.location.DynamicLocationActivity;
import jp.co.quarorex.sppm.location.DynamicLocationLogPolicy;
import jp.co.quarorex.sppm.lock.LockStateManager;
import jp.co.quarorex.sppm.message.DeliveryMessageDao;
import jp.co.quarorex.sppm.message.MessageDeliveryActivity;
import jp.co.quarorex.sppm.preferences.DynamicLocationInfo;
import jp.co.quarorex.sppm.preferences.ManagedAccountsPolicy;
import jp.co.quarorex.sppm.preferences.PermissionStatus;

public class MenuActivity extends FragmentActivity implements View.OnClickListener, LoaderManager.LoaderCallbacks, CompCallback {

    /**
     * Alias of this, passed wherever a Context or an activity is needed.
     */
    final MenuActivity self = this;

    /**
     * Static, so it is one flag for the class rather than one per instance. onResume sets it true
     * and onPause sets it false, and the loader and installer callbacks skip dialog work while it
     * is false.
     */
    public static boolean resumed = false;

    /**
     * Created on the thread that builds the activity; handleLoadResult posts its tasks here so
     * they run after the loader callback has returned.
     */
    Handler handler = new Handler();

    /**
     * Holds the label of the most recent PostRecInfo; handleLoadResult and onResult both overwrite
     * it.
     */
    String label = "";

    private Button deviceInfoButton;
    private Button licenseInfoButton;
    private Button messageButton;
    private Button refreshButton;
    private Button fileButton;
    private Button closeButton;

    /**
     * Kept so that a new lock notice can cancel the one still on screen instead of queuing behind
     * it.
     */
    private Toast toast;

    /**
     * Listens for the device_locked action, but only between onResume and onPause.
     */
    private BroadcastReceiver deviceLockReceiver = new DeviceLockReceiver(this);

    /**
     * Reports back to this activity through onResult and onFinished; finishInstall is reached from
     * the kitting menu item or from verifyPassword.
     */
    private CompInstaller compInstaller = new CompInstaller(this, 100);
    final Handler mainHandler = new Handler();

    /**
     * Registered with EsdkStatusReceiver.createFilter() only while the activity is resumed.
     */
    private EsdkStatusReceiver esdkStatusReceiver = new EsdkStatusHandler(this);

    /**
     * Dismisses the dialog tagged "progress" only if that fragment is resumed, not being removed
     * and has not saved its state. Dismissing after the state is saved would commit a fragment
     * transaction too late and throw. Any other exception is swallowed, so callers always
     * continue.
     */
    final void dismissProgressDialog() {
        try {
            DialogDispatchFragment f = (DialogDispatchFragment) getSupportFragmentManager().findFragmentByTag("progress");
            if (f == null) return;
            if (!f.isResumed()) return;
            if (f.isRemoving()) return;
            if (f.isStateSaved()) return;

            f.dismiss();
        } catch (Exception e) {
        }
    }

    /**
     * The log lives in internal storage; saveLogToSdCard copies it under the same name into the
     * app-named folder on external storage.
     */
    private File getLogFile() {
        return new File(getFilesDir(), "sppm_log.txt");
    }

    private boolean hasLogFile() {
        return getLogFile().exists();
    }

    private boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Chooses the entry screen. Only API 26 and later can be routed to the lock screen; older
     * versions always get the menu, which matches onCreate releasing the lock on those versions.
     */
    public static void start(Context context) {
        LockStateManager lockManager = new LockStateManager(context);
        ActivityLauncher activityLauncher = new ActivityLauncher(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && lockManager.isLockedState()) {
            activityLauncher.startActivity(new Intent(context, MenuDeviceLockActivity.class));
        } else {
            activityLauncher.startActivity(new Intent(context, MenuActivity.class));
        }
    }

    /**
     * Picks one of four messages: no storage mounted, log saved, no log to save, or copy failed.
     * It then shows the result in a message dialog tagged "save_sdcard".
     */
    private void saveLogToSdCard() {
        String title = getString(R.string.dialog_message_title);
        String message = "";

        if (!isSdCardMounted()) {
            message = getString(R.string.dialog_message_no_sdcard);
        } else {
            File sdCard = Environment.getExternalStorageDirectory();
            File dir = new File(sdCard, getString(R.string.app_name));

            // mkdir runs only when the folder is missing, and it creates just that one level under
            // the external storage root.
            if (dir.exists() || dir.mkdir()) {
                File log = getLogFile();
                File exlog = new File(dir, "sppm_log.txt");

                try {
                    // The log's existence is checked again here because the file can disappear
                    // between onPrepareOptionsMenu enabling the item and the tap.
                    if (hasLogFile()) {
                        PolicyUtils2.copyFile(log, exlog);
                        message = getString(R.string.save_log_saved);
                    } else {
                        message = getString(R.string.dialog_message_failed_log);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    message = getString(R.string.save_log_failed);
                }

            }
        }

        DialogDispatchFragment.newInstanceWithMessage(
                DialogType.MESSAGE,
                title, message
        ).show(getSupportFragmentManager(), "save_sdcard");
    }

    /**
     * Counts the messages whose confirm state is "unconfirmed". For example, 3 shows the badge
     * with the text "3", while 0 makes the badge INVISIBLE, which keeps its layout space so the
     * button does not shift.
     */
    private void updateUnconfirmedBadge() {
        DeliveryMessageDao dao = new DeliveryMessageDao(this);

        // Both views are looked up inside the message_button layout, so the search stays within
        // that included block.
        View badgeLayout = findViewById(R.id.message_button).findViewById(R.id.layout_badge);
        TextView badgeText = (TextView) findViewById(R.id.message_button).findViewById(R.id.badge_text);

        int msgCount = dao.countByConfirmState("unconfirmed");
        if (msgCount > 0) {
            badgeLayout.setVisibility(View.VISIBLE);
            badgeText.setVisibility(View.VISIBLE);
            badgeText.setText(String.valueOf(msgCount));
        } else {
            badgeLayout.setVisibility(View.INVISIBLE);
            badgeText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Three states come from the request state. NOT_REQUEST hides the button and the notice.
     * ANSWER_YET shows a grey button with no listener. Any other state gives a white, clickable
     * button, and the notice is shown only while DynamicLocationLogPolicy.isPolicyInOperation() is
     * true.
     */
    private void updateLocationButton() {
        TextView locationNotice = findViewById(R.id.location_notice);
        Button btLocation = findViewById(R.id.menu_location_btn);

        DynamicLocationInfo dynamicLocationInfo = new DynamicLocationInfo(self);
        PermissionStatus permissionStatus = dynamicLocationInfo.getRequestState();
        if (permissionStatus == PermissionStatus.NOT_REQUEST) {
            locationNotice.setVisibility(View.GONE);
            btLocation.setVisibility(View.GONE);
            return;
        }
        if (permissionStatus == PermissionStatus.ANSWER_YET) {
            locationNotice.setVisibility(View.GONE);
            btLocation.setVisibility(View.VISIBLE);
            btLocation.setTextColor(getResources().getColor(R.color.gray));
            // Removing the listener means a tap reaches no handler, so the grey button does
            // nothing.
            btLocation.setOnClickListener(null);
            return;
        }

        if (DynamicLocationLogPolicy.isPolicyInOperation()) {
            locationNotice.setVisibility(View.VISIBLE);
        } else {
            locationNotice.setVisibility(View.GONE);
        }
        btLocation.setVisibility(View.VISIBLE);
        btLocation.setTextColor(getResources().getColor(android.R.color.white));
        // Restores this activity as the listener, which the ANSWER_YET branch may have cleared on
        // an earlier pass.
        btLocation.setOnClickListener(this);
    }

    /**
     * Updates the rows that onResume() shows: ESDK licence rows, location button, message badge.
     */
    final void refreshMenu() {
        updateLicenseInfo();
        updateLocationButton();
        updateUnconfirmedBadge();
    }

    /**
     * The three rows are shown only when isEsdkBelowThreshold() is true and the app is neither
     * device owner nor profile owner; every other case hides them and returns early. When shown,
     * non-admin text is dark grey and admin text copies the colours of device_identifier_name.
     */
    final void updateLicenseInfo() {
        TextView txtEvoResult = (TextView) findViewById(R.id.txt_result_evo);
        TextView txtDigit = (TextView) findViewById(R.id.txt_result_evo_digit);
        TextView txtVersion = (TextView) findViewById(R.id.txt_enterprise_version);
        DevicePolicyController dpManager = new DevicePolicyController(this);
        if (!SppmApplication.isEsdkBelowThreshold() || dpManager.isDeviceOrProfileOwner()) {
            txtEvoResult.setVisibility(View.GONE);
            txtDigit.setVisibility(View.GONE);
            txtVersion.setVisibility(View.GONE);
            return;
        }

        txtEvoResult.setVisibility(View.VISIBLE);
        txtDigit.setVisibility(View.VISIBLE);
        txtVersion.setVisibility(View.VISIBLE);
        EnterpriseSdkVersion versionName = SppmApplication.getEnterpriseSdkVersion();
        txtVersion.setText(versionName.getVersionString());
        boolean isAdmin = ((SppmApplication) getApplication()).isEnterpriseAdmin();
        if (!isAdmin) {
            txtEvoResult.setTextColor(Color.DKGRAY);
            txtDigit.setTextColor(Color.DKGRAY);
            txtVersion.setTextColor(Color.DKGRAY);
        } else {
            TextView txtDeviceIdentifierName = (TextView) findViewById(R.id.device_identifier_name);
            // The whole ColorStateList is copied, so the pressed and disabled colours match the
            // other rows as well as the normal one.
            ColorStateList color = txtDeviceIdentifierName.getTextColors();
            txtEvoResult.setTextColor(color);
            txtDigit.setTextColor(color);
            txtVersion.setTextColor(color);
        }
    }

    private void openServerInfo() {
        startActivity(new Intent(self, ServerInfoActivity.class));
    }

    /**
     * Compares the entered text with the kitting password from the system policy. A match finishes
     * the install. A mismatch shows InfoDialogFragment under the same "comppass" tag that the
     * kitting menu item uses for its password dialog.
     */
    public void verifyPassword(String password) {
        SystemPolicy sysPolicy = PolicyUtils2.getSystemPolicy(self);
        String savedPw = sysPolicy.getWpKittingPassword();
        if (savedPw.equals(password)) {
            compInstaller.finishInstall();
        } else {
            new InfoDialogFragment().show(getSupportFragmentManager(), "comppass");
        }
    }

    public void handleLoadResult(Loader loader, PostRecInfo info) {
        // While paused the result is dropped and the refresh button stays unclickable; onResume
        // makes it clickable again once the loader is idle.
        if (!resumed) return;

        label = info.getLabel();
        // Both tasks go through the handler, so they run in this order after the callback returns.
        handler.post(new MenuRefreshTask(this));
        refreshButton.setClickable(true);
        handler.post(new MenuMessageTask(this, info));
    }

    /**
     * Closes the progress dialog even while paused, because dismissProgressDialog checks the
     * fragment state itself. The summary dialog appears only when getRecId() returns -1.
     */
    @Override
    public void onResult(PostRecInfo info) {
        dismissProgressDialog();
        if (!resumed) return;

        label = info.getLabel();
        if (info.getRecId() == -1) {
            ResponseSummaryDialog.newInstance(info)
                    .show(getSupportFragmentManager(), "message");
        }
    }

    /**
     * Removes any current progress dialog and then shows a fresh one, so at most one fragment
     * carries the "progress" tag.
     */
    @Override
    public void onFinished() {
        dismissProgressDialog();
        if (!resumed) return;

        DialogDispatchFragment.newInstance(
                DialogType.PROGRESS, getString(R.string.progress_message)
        ).show(getSupportFragmentManager(), "progress");
    }

    /**
     * The loader callbacks are raw, so the cast relies on PolicyCheckJob delivering a PostRecInfo.
     */
    @Override
    public void onLoadFinished(Loader loader, Object data) {
        handleLoadResult(loader, (PostRecInfo) data);
    }

    @Override
    public void onLoaderReset(Loader arg0) {
    }

    /**
     * Called for loader 0 when initLoader finds no existing loader, so each new job uses a Manual
     * trigger.
     */
    @Override
    public Loader onCreateLoader(int arg0, Bundle arg1) {
        return new PolicyCheckJob(
                this, new PolicyCheckTrigger(ConnectionType.Manual)
        );
    }

    /**
     * While the lock state is on, the device info, message and linkage buttons show a toast naming
     * the tapped button instead of opening anything. Every other button goes on to its normal
     * action.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        LockStateManager lockManager = new LockStateManager(getApplicationContext());

        if (lockManager.isLockedState() && (v == deviceInfoButton || v == messageButton || id==R.id.linkage_app_btn)) {
            if (toast != null) {
                toast.cancel();
            }
            toast = Toast.makeText(self, getString(R.string.device_lock_message_as_device_lock, ((Button) v).getText()), Toast.LENGTH_SHORT);
            toast.show();
            return;
        }

        if (v == deviceInfoButton) {
            startActivity(new Intent(this, DeviceInfoActivity.class));
        } else if (v == licenseInfoButton) {
            startActivity(new Intent(this, LicenseInfoActivity.class));
        } else if (v == closeButton) {
            finish();
        } else if (v == messageButton) {
            startActivity(new Intent(this, MessageDeliveryActivity.class));
        } else if (v == fileButton) {
            startActivity(new Intent(this, FileDeliveryListActivity.class));
        } else if (v == refreshButton) {
            // Blocks a second refresh until handleLoadResult or onResume makes the button
            // clickable again.
            refreshButton.setClickable(false);

            // Any existing progress dialog is removed first, so showing the new one never leaves
            // two fragments with the "progress" tag.
            dismissProgressDialog();

            DialogDispatchFragment.newInstance(
                    DialogType.PROGRESS, getString(R.string.progress_message)
            ).show(getSupportFragmentManager(), "progress");

            BluetoothAdapter.getDefaultAdapter();

            // Loader 0 exists because onCreate called initLoader; its result arrives in
            // onLoadFinished.
            LoaderManager.getInstance(this).getLoader(0).forceLoad();
        } else if (id==R.id.linkage_app_btn) {
            startActivity(new Intent(this, LinkageAppsActivity.class));
        } else if (id==R.id.menu_location_btn) {
            startActivity(new Intent(this, DynamicLocationActivity.class));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);

        LockStateManager lockManager = new LockStateManager(getApplicationContext());
        // Below API 26 the lock screen is never used, so any stored lock is released here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            lockManager.releaseLock();
        }

        // ヘッダのタイトルを設定
        TextView instruction = (TextView) findViewById(R.id.title_instruction);
        instruction.setText(PolicyUtils2.getVersionString(self));

        deviceInfoButton = (Button) findViewById(R.id.device_info_button);
        deviceInfoButton.setOnClickListener(this);

        licenseInfoButton = (Button) findViewById(R.id.license_info_button);
        licenseInfoButton.setOnClickListener(this);

        refreshButton = (Button) findViewById(R.id.refresh_button);
        refreshButton.setOnClickListener(this);

        messageButton = (Button) findViewById(R.id.message_button).findViewById(R.id.message_button_button);
        messageButton.setOnClickListener(this);

        fileButton = (Button) findViewById(R.id.file_button);
        DevicePolicyController dpManager = new DevicePolicyController(self);
        // The file button appears only on API 29 and later, and only when the app is not the
        // profile owner.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || dpManager.isProfileOwner()) {
            fileButton.setVisibility(View.GONE);
        } else {
            fileButton.setVisibility(View.VISIBLE);
            fileButton.setOnClickListener(this);
        }

        closeButton = (Button) findViewById(R.id.close_button);
        closeButton.setOnClickListener(this);

        findViewById(R.id.linkage_app_btn).setOnClickListener(this);

        // Creates loader 0 through onCreateLoader, or reuses the one that survived a configuration
        // change. onResume and the refresh button both depend on getLoader(0) returning this
        // loader.
        LoaderManager.getInstance(this).initLoader(0, null, this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_menu, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_save_sdcard) {
            saveLogToSdCard();
        } else if (id == R.id.menu_server_info) {
            openServerInfo();
        } else if (id == R.id.menu_location_permit) {
            // Checks that some activity can handle the permit intent before starting it, since
            // startActivity would throw ActivityNotFoundException otherwise; when none exists, a
            // long toast is shown instead.
            PackageManager pm = getPackageManager();
            Intent locationActivityIntent = GetLocationRequest.createApiUsePermitIntent();
            boolean hasActivity = pm.queryIntentActivities(locationActivityIntent, 0).size() > 0;
            if (hasActivity) {
                startActivity(locationActivityIntent);
            } else {
                Toast.makeText(this, R.string.sppm_apik_plz_get_classic, Toast.LENGTH_LONG).show();
            }
        } else if (id == R.id.menu_kitting) {
            SystemPolicy sysPolicy = PolicyUtils2.getSystemPolicy(self);
            // When the policy requires password authentication, the install finishes only after
            // the password dialog, through verifyPassword. Otherwise it finishes immediately.
            if (sysPolicy.isPassAuthentication()) {
                // パスワード入力ダイアログを表示
                ConfirmDialogFragment f = new ConfirmDialogFragment();
                f.show(getSupportFragmentManager(), "comppass");
            } else {
                compInstaller.finishInstall();
            }
        }

        return super.onMenuItemSelected(featureId, item);
    }

    @Override
    protected void onPause() {
        // The flag is cleared before super.onPause, so callbacks arriving during the pause already
        // see it as false.
        resumed = false;

        super.onPause();

        LocalBroadcastManager
                .getInstance(self)
                .unregisterReceiver(esdkStatusReceiver);
        LocalBroadcastManager
                .getInstance(self)
                .unregisterReceiver(deviceLockReceiver);
    }

    /**
     * Runs each time the menu is about to show, so each item's enabled and visible states are
     * recomputed together. Kitting needs all five conditions. For example, a device where the app
     * is only profile owner fails isDeviceOwner(), so the item is hidden.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean enabled = (hasLogFile() && isSdCardMounted());
        MenuItem item = menu.findItem(R.id.action_save_sdcard);
        if (item != null) {
            item.setEnabled(enabled);
            item.setVisible(enabled);
        }

        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        boolean spConnected = BSRequest.isSpmodeConnected(conMgr);
        item = menu.findItem(R.id.menu_location_permit);
        if (item != null) {
            item.setEnabled(spConnected);
            item.setVisible(spConnected);
        }

        DevicePolicyController dpManager = new DevicePolicyController(self);
        ManagedAccountsPolicy accountPolicy = new ManagedAccountsPolicy(self);
        SystemPolicy sysPolicy = PolicyUtils2.getSystemPolicy(self);
        boolean canKitting = false;
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                && dpManager.isDeviceOwner()
                && accountPolicy.isEnsureManagedAccounts()
                && !dpManager.isCompanyOwnedManagedProfile()
                && sysPolicy.isActiveKitting()
                ) {
            canKitting = true;
        }
        item = menu.findItem(R.id.menu_kitting);
        if (item != null) {
            item.setEnabled(canKitting);
            item.setVisible(canKitting);
        }

        return true;
    }

    @Override
    protected void onResume() {
        // The flag is set before any other work, so callbacks delivered during resume already
        // count the activity as resumed.
        resumed = true;

        super.onResume();
        LockStateManager lockState = new LockStateManager(self);
        // On API 26 and later a locked device swaps to the lock screen. finish() removes this
        // screen from the back stack, and the early return skips receiver registration, so onPause
        // has nothing of its own to unregister.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && lockState.isLockedState()) {
            Intent intent = new Intent(self, MenuDeviceLockActivity.class);
            startActivity(intent);
            finish();
            return;
        }
        updateLicenseInfo();
        updateLocationButton();
        updateUnconfirmedBadge();

        Loader<?> loader = LoaderManager.getInstance(this).getLoader(0);
        PolicyCheckJob loaderJob = (PolicyCheckJob) loader;
        // The refresh button becomes clickable again once the loader is idle.
        if (loaderJob.isIdle()) {
            refreshButton.setClickable(true);
        }
        // The progress dialog may belong to either the loader or the installer, so it is closed
        // only when neither is busy.
        if (loaderJob.isIdle() && !compInstaller.isRunning()) {
            dismissProgressDialog();
        }
        LocalBroadcastManager
                .getInstance(self)
                .registerReceiver(esdkStatusReceiver, EsdkStatusReceiver.createFilter());

        // The device_locked registration pairs with the unregister call in onPause.
        IntentFilter filter = new IntentFilter();
        filter.addAction("jp.co.quarorex.sppm.device_locked");
        LocalBroadcastManager
                .getInstance(self)
                .registerReceiver(deviceLockReceiver, filter);
    }
}
