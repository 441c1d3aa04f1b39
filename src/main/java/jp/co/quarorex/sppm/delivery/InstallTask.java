/*
 * Drives the install of one app of a recipe, choosing the install route from device capabilities.
 * Under startLock it backs off while Settings (API 26+) or the installer is in front, then takes
 * an installation from DeliveryStore. With none left it hands over to the install check and
 * cancels. An app whose same version is already installed is marked installed and announced.
 * Otherwise the install goes through EsdkManager, EApiSilentInstallService, the package installer,
 * an installer activity or a periodic ApkExtractTask. The service's retryTimer, shared with
 * ApkExtractTask, is torn down on announcement or cancel.
 */
package jp.co.quarorex.sppm.delivery;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

import java.io.FileInputStream;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

import app.util.Logger;
import app.util.PackageManagerWrapper;
import app.util.PolicyUtils2;
import app.util.ProtectionStep;
import jp.co.quarorex.android.sppm.mod.galaxy.EsdkManager;
import jp.co.quarorex.android.sppm.mod.galaxy.enforcement.InstallApplication;
import jp.co.quarorex.android.sppm.mod.xperia.MdmPolicies;
import jp.co.quarorex.android.sppm.mod.xperia.usecase.silentInstall.EApiSilentInstallService;
import jp.co.quarorex.sppm.app_control.ControlMode;
import jp.co.quarorex.sppm.device_control.DevicePolicyController;
import jp.co.quarorex.sppm.preferences.UserManagerPolicy;
import jp.co.quarorex.sppm_setup.AppLaunchGuard;
import jp.co.quarorex.sppm_setup.ChannelType;
import jp.co.quarorex.sppm_setup.R;
import jp.co.quarorex.sppm_setup.SppmApplication;

class InstallTask extends DeliveryTask {
    final DeliveryService deliveryService;

    InstallTask(DeliveryService deliveryService, Context context, RecipeInfo recipeInfo) {
        super(deliveryService, context, recipeInfo);
        this.deliveryService = deliveryService;
    }

    @Override // jp.co.quarorex.sppm.delivery.DeliveryTask
    protected void execute() {
        Intent intent;
        synchronized (this.deliveryService.startLock) {
            // In these cases the run returns without touching the store and without cancelling the
            // task.
            if (Build.VERSION.SDK_INT >= 26 && InstallHelper.isSettingsForeground(this.context)) {
                return;
            }
            if (!InstallHelper.isInstallerForeground(this.context)) {
                DeliveryStore deliveryStore = new DeliveryStore(this.context);
                DevicePolicyController devicePolicyController = new DevicePolicyController(this.context);
                // Active installations are looked up only when MdmPolicies allows silent install
                // and the installer policy is ON. Otherwise, or when none is active, the first
                // not-installed installation is used.
                boolean silentInstallSupported = MdmPolicies.isSupported() && MdmPolicies.canInstallUninstallApps(devicePolicyController);
                InstallationInfo findActiveInstallation = silentInstallSupported && PolicyUtils2.getSystemPolicy(this.context).getInstallerMode() == ControlMode.ON ? deliveryStore.findActiveInstallation(this.recipe.policyName) : null;
                if (findActiveInstallation == null) {
                    findActiveInstallation = deliveryStore.findNotInstalled(this.recipe.policyName);
                }
                // Nothing left to install: the service moves to its install check, and cancel()
                // also drops any retryTimer.
                if (findActiveInstallation == null) {
                    this.deliveryService.scheduleInstallCheck(this.recipe);
                    cancel();
                    return;
                }
                PackageManagerWrapper packageManagerWrapper = new PackageManagerWrapper(this.context);
                // Already at the target version: the code records the installed state, logs its
                // code, refreshes the service notification and posts a per-app notification, which
                // also stops any ApkExtractTask retries.
                if (findActiveInstallation.isSameVersionInstalled(packageManagerWrapper)) {
                    findActiveInstallation.state = InstallState.installed;
                    deliveryStore.updateInfo(findActiveInstallation);
                    PolicyUtils2.writeLog(this.context, findActiveInstallation.state.getCode(), findActiveInstallation.target);
                    this.deliveryService.updateNotification(deliveryStore, this.recipe.policyName);
                    showNotification(findActiveInstallation);
                } else {
                    UserManagerPolicy userManagerPolicy = new UserManagerPolicy(this.deliveryService.service);
                    // The install proceeds when the user-manager policy has no no_install_apps
                    // entry, or when that entry is "1". Any other stored value marks the
                    // installation failed_unknown, logs 4532 and moves to the install check.
                    if (!userManagerPolicy.contains2("no_install_apps") || "1".equals(userManagerPolicy.getString("no_install_apps"))) {
                        SppmApplication sppmApplication = (SppmApplication) this.context.getApplicationContext();
                        // The EsdkManager route is taken when SppmApplication reports the SDK
                        // below its threshold and the app is an enterprise admin.
                        // verifyInstallable runs first.
                        if (SppmApplication.isEsdkBelowThreshold() && sppmApplication.isEnterpriseAdmin()) {
                            try {
                                findActiveInstallation.verifyInstallable(this.context, new PackageManagerWrapper(this.deliveryService.getPackageManager()));
                                EsdkManager.enqueue(new InstallApplication(this.context, findActiveInstallation));
                                EsdkManager.start(this.context);
                            } catch (InstallException e) {
                                Logger.warnStackTrace(e);
                                // InstallException carries the InstallState to store, and that
                                // state's code is what gets logged.
                                findActiveInstallation.state = e.getRecipe();
                                deliveryStore.updateInfo(findActiveInstallation);
                                PolicyUtils2.writeLog(this.context, findActiveInstallation.state.getCode(), findActiveInstallation.target);
                            }
                        } else if (!silentInstallSupported || !MdmPolicies.canInstallUninstallApps(devicePolicyController) || findActiveInstallation.state.isFailed()) {
                            AppLaunchGuard appLaunchGuard = new AppLaunchGuard(this.context.getApplicationContext());
                            // The mode depends only on device or profile ownership and the API
                            // level, as decided in InstallerModeResolver.
                            InstallerMode resolveInstallerMode = InstallerModeResolver.resolveInstallerMode(this.context);
                            switch (resolveInstallerMode) {
                                case PACKAGE_INSTALLER:
                                    try {
                                        findActiveInstallation.verifyInstallable(this.context, new PackageManagerWrapper(this.deliveryService.getPackageManager()));
                                        // The APK stream is handed to installApk. A verification
                                        // failure records a state, while any other exception is
                                        // only printed and leaves the installation's state
                                        // unchanged.
                                        InstallHelper.installApk(this.deliveryService.service, new FileInputStream(findActiveInstallation.getApkFile(this.deliveryService.service)), findActiveInstallation.packageName);
                                        break;
                                    } catch (InstallException e2) {
                                        Logger.warnStackTrace(e2);
                                        findActiveInstallation.state = e2.getRecipe();
                                        deliveryStore.updateInfo(findActiveInstallation);
                                        PolicyUtils2.writeLog(this.context, findActiveInstallation.state.getCode(), findActiveInstallation.target);
                                        break;
                                    } catch (Exception e3) {
                                        e3.printStackTrace();
                                        break;
                                    }
                                case REQUEST_INSTALLER:
                                    // Without permission to install unknown apps, the user is
                                    // first sent to AllowInstallingUnknownAppsActivity with just
                                    // the recipe. Otherwise DeliveryActivity receives both the
                                    // installation and the recipe.
                                    if (InstallHelper.getInstallPermission(this.context) != InstallPermission.allowed) {
                                        intent = new Intent(this.context, AllowInstallingUnknownAppsActivity.class);
                                        intent.putExtra("jp.co.quarorex.sppm.delivery.extra.RECIPE_INFO", this.recipe);
                                    } else {
                                        intent = new Intent(this.context, DeliveryActivity.class);
                                        intent.setAction("ACTION_INSTALL");
                                        intent.putExtra("jp.co.quarorex.sppm.delivery.extra.INSTALLATION_INFO", findActiveInstallation);
                                        intent.putExtra("jp.co.quarorex.sppm.delivery.extra.RECIPE_INFO", this.recipe);
                                    }
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    appLaunchGuard.handleIntentIfAllowed(intent);
                                    break;
                                case SHOW_PATH:
                                    // At most one extraction timer exists at a time, and an
                                    // existing one is left running. A new timer fires at once and
                                    // then every minute until cancel or showNotification clears
                                    // it.
                                    if (this.deliveryService.retryTimer == null) {
                                        this.deliveryService.retryTimer = new Timer();
                                        this.deliveryService.retryTimer.schedule(new ApkExtractTask(this, findActiveInstallation), 0, TimeUnit.MINUTES.toMillis(1));
                                        break;
                                    }
                                    break;
                            }
                        } else {
                            EApiSilentInstallService.startInstall(this.context, findActiveInstallation);
                        }
                    } else {
                        // This branch is reached only when no_install_apps is present with a value
                        // other than "1".
                        findActiveInstallation.state = InstallState.failed_unknown;
                        deliveryStore.updateInfo(findActiveInstallation);
                        PolicyUtils2.writeLog(this.deliveryService.service, "4532", findActiveInstallation.target);
                        this.deliveryService.scheduleInstallCheck(this.recipe);
                    }
                }
            }
        }
    }

    /**
     * Builds a notification on the PRIMARY channel that launches the installed app. When the app
     * has no launch intent, a blank Intent is wrapped so a content intent is always set.
     */
    private void showNotification(InstallationInfo installationInfo) {
        PackageManagerWrapper packageManagerWrapper = new PackageManagerWrapper(this.context);
        CharSequence applicationLabel = packageManagerWrapper.getApplicationLabel(packageManagerWrapper.getApplicationInfo(installationInfo.packageName, 512));
        androidx.core.app.NotificationCompat.Builder builder = new androidx.core.app.NotificationCompat.Builder(this.context, ChannelType.PRIMARY.getChannelId());
        Intent launchIntent = packageManagerWrapper.getLaunchIntent(installationInfo.packageName);
        builder.setContentIntent(launchIntent != null ? PendingIntent.getActivity(this.context, 0, launchIntent, 0) : PendingIntent.getActivity(this.context, 0, new Intent(), 0));
        builder.setTicker(this.deliveryService.getString(R.string.notify_ticker, applicationLabel));
        Drawable applicationIcon = packageManagerWrapper.getApplicationIcon(installationInfo.packageName);
        builder.setSmallIcon(R.drawable.ic_stat_finish);
        if (applicationIcon instanceof BitmapDrawable) {
            builder.setLargeIcon(((BitmapDrawable) applicationIcon).getBitmap());
        }
        builder.setContentTitle(applicationLabel);
        builder.setContentText(this.deliveryService.getString(R.string.notify_install_text));
        builder.setWhen(System.currentTimeMillis());
        builder.setAutoCancel(false);
        Notification notification = builder.build();
        notification.flags = 16;
        this.deliveryService.notificationManager.notify(ProtectionStep.offsetAfterLast(installationInfo.type), notification);
        // Once the app is confirmed installed, extraction retries stop. Cancel, purge and null
        // together let a later SHOW_PATH run create a fresh timer.
        if (this.deliveryService.retryTimer != null) {
            this.deliveryService.retryTimer.cancel();
            this.deliveryService.retryTimer.purge();
            this.deliveryService.retryTimer = null;
        }
    }

    /**
     * Also stops the shared retryTimer, so cancelling the install, e.g. from CancelReceiver, ends
     * periodic APK extraction too.
     */
    @Override
    public boolean cancel() {
        if (this.deliveryService.retryTimer != null) {
            this.deliveryService.retryTimer.cancel();
            this.deliveryService.retryTimer.purge();
            this.deliveryService.retryTimer = null;
        }
        return super.cancel();
    }
}
