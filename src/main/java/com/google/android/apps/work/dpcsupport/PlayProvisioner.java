/*
 * Brings Play Store and Play Services up to usable versions, then enables the work account
 * authenticator, reporting progress fractions and the outcome to an OperationCallback. start
 * stores the callback and options, rejects missing packages and unmet preconditions, disables
 * enroller account sync, and registers the managed configurations proxy for owners. It then enters
 * a chain: ensurePlayStoreVersion, ensurePlayServicesVersion, removeEnrollerAccounts,
 * enableWorkAccountAuthenticator. When a package must be fetched, the chain hands off to download,
 * install or checkin helpers built around this provisioner, and its package-private steps are the
 * points where work can resume. Every reporting method uses the callback set by start, so start
 * must run first.
 */
package com.google.android.apps.work.dpcsupport;

import android.app.ActivityManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import java.io.InputStream;
import java.util.Collections;

class PlayProvisioner {
    /**
     * start checks these against the manifest, and any one missing ends provisioning with
     * FAILED_PRECONDITION.
     */
    private static final String[] REQUIRED_PERMISSIONS = new String[]{
        "android.permission.DOWNLOAD_WITHOUT_NOTIFICATION",
        "android.permission.GET_ACCOUNTS",
        "android.permission.MANAGE_ACCOUNTS",
        "android.permission.WRITE_SYNC_SETTINGS",
        "com.google.android.providers.gsf.permission.READ_GSERVICES"
    };

    private OperationCallback stateListener;
    private WorkingEnvironmentOptions options;
    final Context context;
    final Handler handler;
    private final DevicePolicyManager devicePolicyManager;
    private final WorkAccountAdder accountAdder;
    private final ComponentName adminComponent;
    private final OwnerChecker deviceState;
    private final SyncDisabler defaultConfigurator;
    private final ManagedConfigurationsProxyRegistrar managedConfigurations;

    /**
     * Unlike the other collaborators this field is neither private nor final, so other code in the
     * package can replace it after construction.
     */
    PlayVersionChecker playPackageChecker;

    PlayProvisioner(Context context, ComponentName description, Handler handler) {
        this(context, description, handler, new WorkAccountAdder(context), new SyncDisabler(context), new ManagedConfigurationsProxyRegistrar(context, description));
    }

    /**
     * The short constructor builds default collaborators; this one takes the account adder, sync
     * disabler and proxy registrar as arguments, while the owner and version checkers are always
     * built here from the context.
     */
    PlayProvisioner(Context context, ComponentName description, Handler handler, WorkAccountAdder adder, SyncDisabler provisioner, ManagedConfigurationsProxyRegistrar registrar) {
        this.context = context;
        this.adminComponent = description;
        this.handler = handler;
        this.devicePolicyManager = (DevicePolicyManager) context.getSystemService("device_policy");
        this.deviceState = new OwnerChecker(context);
        this.playPackageChecker = new PlayVersionChecker(context);
        this.accountAdder = adder;
        this.defaultConfigurator = provisioner;
        this.managedConfigurations = registrar;
    }

    void installPlayStore(InputStream input) {
        Log.i("dpcsupport", "Installing Play Store.");
        new PlayStoreInstaller(this.context, this.adminComponent, this.handler).install(input, new PlayStoreInstallCallback(this));
    }

    /**
     * Only a device owner removes enroller accounts; otherwise this step is skipped. Both
     * successful routes report 0.8 before enabling the authenticator, and a failed removal stops
     * the chain with FAILED_TO_REMOVE_ENROLLER_ACCOUNT.
     */
    void removeEnrollerAccounts() {
        if (this.deviceState.isDeviceOwner()) {
            Log.i("dpcsupport", "Removing enroller accounts.");
            if (new AccountRemover(this.context).removeEnrollerAccounts()) {
                this.reportProgress(0.8f);
                this.enableWorkAccountAuthenticator();
            } else {
                this.reportError(PlayStoreError.FAILED_TO_REMOVE_ENROLLER_ACCOUNT);
            }
        } else {
            this.reportProgress(0.8f);
            this.enableWorkAccountAuthenticator();
        }
    }

    private boolean isDeviceProvisioned() {

        // A missing setting reads as 0, so an unreadable value counts as not provisioned.
        return android.provider.Settings.Global.getInt(
            this.context.getContentResolver(),
            android.provider.Settings.Global.DEVICE_PROVISIONED, 0) == 1;
    }

    private void enableWorkAccountAuthenticator() {
        // When options.updateRequired is false, the authenticator is left alone and success is
        // reported without the 1.0 progress step.
        if (!this.options.updateRequired) {
            this.notifySuccess();
        } else {
            Log.i("dpcsupport", "Enabling work account authenticator.");
            // enable blocks while it retries and polls, then returns null on success or the error
            // to report.
            PlayStoreError error = new WorkAuthenticatorEnabler(this.context, this.adminComponent, this.deviceState, this.accountAdder).enable();
            if (error == null) {
                this.reportProgress(1.0f);
                this.notifySuccess();
            } else {
                this.reportError(error);
            }
        }
    }

    private void notifySuccess() {
        this.stateListener.onSuccess();
    }

    void reportProgress(float progress) {
        this.stateListener.onProgress(progress);
    }

    void reportError(PlayStoreError error) {
        this.stateListener.onFailure(error);
    }

    private void downloadPlayStore() {
        Log.i("dpcsupport", "Downloading Play Store.");
        // This returns at once; any further progress depends on the listener, which holds this
        // provisioner.
        new PlayStoreDownloader(this.context, this.handler).start(new PlayStoreDownloadListener(this));
    }

    private void ensurePlayStoreVersion() {
        Log.i("dpcsupport", "Ensuring Play Store has required version.");
        // Updating Play Store needs a device owner on API 23 or later. Anyone else can only check
        // that the installed version meets the required minimum, and fails with
        // PLAY_STORE_OUTDATED if it does not. A device owner below options.targetVersion reports
        // 0.05 and starts a download; otherwise the chain moves on at 0.4.
        if (!this.deviceState.isDeviceOwner() || Build.VERSION.SDK_INT < 23) {
            if (!this.playPackageChecker.isPlayStoreRequiredVersion()) {
                Log.e("dpcsupport", "Play Store needs to be updated, but cannot update.");
                this.reportError(PlayStoreError.PLAY_STORE_OUTDATED);
            } else {
                this.reportProgress(0.4f);
                this.ensurePlayServicesVersion();
            }
        } else if (!this.playPackageChecker.isPlayStorePreferredVersion(this.options.targetVersion)) {
            this.reportProgress(0.05f);
            this.downloadPlayStore();
        } else {
            this.reportProgress(0.4f);
            this.ensurePlayServicesVersion();
        }
    }

    private void installPlayServices() {
        DownloadProgressCallback listener = new DownloadProgressCallback(this);
        // Play Services work starts with a CheckinChecker on the handler. Its callback receives
        // this provisioner and a progress listener built around it.
        new CheckinChecker(this.context, this.handler).ensureCheckin(new PlayServicesUpdateCallback(this, listener));
    }

    void ensurePlayServicesVersion() {
        // Without options.checkinRequired, the Play Services version is not checked at all and the
        // chain jumps to 0.7 and enroller removal.
        if (!this.options.checkinRequired) {
            this.reportProgress(0.7f);
            this.removeEnrollerAccounts();
        } else {
            Log.i("dpcsupport", "Ensuring Play Services has required version.");
            // Owners compare against options.minVersion and start an update at 0.45 if the
            // installed version is below it. Non-owners can only pass the fixed required-version
            // check or stop with PLAY_SERVICES_OUTDATED.
            if (this.deviceState.isDeviceOrProfileOwner()) {
                if (!this.playPackageChecker.isPlayServicesPreferredVersion(this.options.minVersion)) {
                    this.reportProgress(0.45f);
                    this.installPlayServices();
                } else {
                    this.reportProgress(0.7f);
                    this.removeEnrollerAccounts();
                }
            } else if (!this.playPackageChecker.isPlayServicesRequiredVersion()) {
                Log.e("dpcsupport", "Play Services needs to be updated, but cannot update.");
                this.reportError(PlayStoreError.PLAY_SERVICES_OUTDATED);
            } else {
                this.reportProgress(0.7f);
                this.removeEnrollerAccounts();
            }
        }
    }

    void reportErrorWithCause(PlayStoreError error, Throwable cause) {
        this.stateListener.onError(error, cause);
    }

    private boolean isArcDevice() {
        return this.context.getPackageManager().hasSystemFeature("org.chromium.arc.device_management");
    }

    void killPlayStore() {
        // Only a profile owner stops Play Store; for anyone else this does nothing.
        if (!this.deviceState.isProfileOwner()) {
            return;
        }
        // 0 is PackageManager.PERMISSION_GRANTED. Without the permission, the package is hidden
        // and at once unhidden, which the log gives as the way to stop it, so it ends up visible
        // again.
        if (this.context.checkCallingOrSelfPermission("android.permission.KILL_BACKGROUND_PROCESSES") == 0) {
            Log.i("dpcsupport", "Trying to kill Play app using killBackgroundProcesses.");
            ((ActivityManager) this.context.getSystemService("activity")).killBackgroundProcesses("com.android.vending");
        } else {
            Log.i("dpcsupport", "Missing KILL_BACKGROUND_PROCESSES, use setApplicationHidden to kill Play");
            this.devicePolicyManager.setApplicationHidden(this.adminComponent, "com.android.vending", true);
            this.devicePolicyManager.setApplicationHidden(this.adminComponent, "com.android.vending", false);
        }
    }

    void start(OperationCallback callback, WorkingEnvironmentOptions options) {
        this.stateListener = callback;
        this.options = options;

        if (!this.playPackageChecker.isPlayStoreInstalled()) {
            this.reportError(PlayStoreError.PLAY_STORE_NOT_FOUND);
            return;
        }
        if (!this.playPackageChecker.isPlayServicesInstalled()) {
            this.reportError(PlayStoreError.PLAY_SERVICES_NOT_FOUND);
            return;
        }
        // Before Android O, and outside ARC devices, setup must have finished with
        // DEVICE_PROVISIONED set, or start fails with FAILED_PRECONDITION.
        if (!androidx.core.os.BuildCompat.isAtLeastO() && !this.isArcDevice() && !this.isDeviceProvisioned()) {
            Log.e("dpcsupport", "SetupWizard is still running. Please wait for onProfileProvisioningComplete before calling");
            this.reportError(PlayStoreError.FAILED_PRECONDITION);
            return;
        }

        ManifestChecker manifestChecker = new ManifestChecker(this.context, this.adminComponent, this.deviceState);
        if (!manifestChecker.verifyRequiredPermissions(REQUIRED_PERMISSIONS)) {
            Log.e("dpcsupport", "Must have expected permissions in manifest for provisioning.");
            this.reportError(PlayStoreError.FAILED_PRECONDITION);
            return;
        }
        // This compares the client library's compile-time constant, not the Play Services version
        // installed on the device.
        if (com.google.android.gms.common.GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE < 11200000) {
            Log.e("dpcsupport", "Must have gmscore sdk version at least " + 11200000);
            this.reportError(PlayStoreError.FAILED_PRECONDITION);
            return;
        }

        // This runs only on API 26 for a profile owner. Chrome is enabled as a system app when the
        // tested flag bit is clear, then blocked from uninstall either way. A missing Chrome is
        // only logged, and provisioning continues.
        if (Build.VERSION.SDK_INT == 26 && this.deviceState.isProfileOwner()) {
            try {
                if ((this.context.getPackageManager().getPackageInfo("com.android.chrome", 8192).applicationInfo.flags & 8388608) == 0) {
                    Log.i("dpcsupport", "Enabling Chrome");
                    this.devicePolicyManager.enableSystemApp(this.adminComponent, "com.android.chrome");
                }

                Log.i("dpcsupport", "Prevent uninstall of Chrome");
                this.devicePolicyManager.setUninstallBlocked(this.adminComponent, "com.android.chrome", true);
            } catch (PackageManager.NameNotFoundException ex) {
                Log.w("dpcsupport", "Chrome not found.", ex);
            }
        }

        // Sync for enroller accounts is turned off before any version work. Managed configurations
        // are registered only for a profile owner or device owner.
        this.defaultConfigurator.disableEnrollerAccountSync();
        if (this.deviceState.isProfileOwner() || this.deviceState.isDeviceOwner()) {
            // register throws IllegalStateException when the proxy service is not exported, and
            // that exception escapes start instead of reaching the callback.
            this.managedConfigurations.register();
        }

        this.ensurePlayStoreVersion();
    }
}
