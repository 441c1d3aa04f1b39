/*
 * Cleans up after the installs of the recipe at the head of DeliveryStore and then moves on to the
 * next recipe. Under monitorLock it deletes the APK files of each installation and reports their
 * states with SetInstallStateRequest. Only after an HTTP 200 does it delete the policy's
 * installations and recipes and continue with the new head recipe. When no recipe is left, or the
 * report is not accepted, the service is finished.
 */
package jp.co.quarorex.sppm.delivery;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.util.Iterator;

import app.util.PolicyUtils2;
import jp.co.quarorex.sppm.device_control.DevicePolicyController;

class InstallCleanupTask extends DeliveryTask {
    final DeliveryService deliveryService;

    @Override // jp.co.quarorex.sppm.delivery.DeliveryTask
    protected void execute() {
        synchronized (this.deliveryService.monitorLock) {
            DeliveryStore deliveryStore = new DeliveryStore(this.context);
            RecipeInfo firstRecipe = deliveryStore.getFirstRecipe();
            // An empty store means nothing is left to deliver.
            if (firstRecipe == null) {
                this.deliveryService.finishService();
            } else if (this.recipe.equals(firstRecipe)) {
                String str = this.recipe.policyName;
                FileInfoList findInstallationsByPolicy = deliveryStore.findInstallationsByPolicy(str);
                // With no installation rows for the policy, its recipes are dropped without any
                // server report and the queue advances.
                if (findInstallationsByPolicy == null) {
                    deliveryStore.deleteRecipesByPolicy(str);
                    RecipeInfo firstRecipe2 = deliveryStore.getFirstRecipe();
                    if (firstRecipe2 != null) {
                        scheduleNext(firstRecipe2);
                    } else {
                        this.deliveryService.finishService();
                    }
                } else {
                    DevicePolicyController devicePolicyController = new DevicePolicyController(this.context);
                    Iterator it = findInstallationsByPolicy.iterator();
                    while (it.hasNext()) {
                        InstallationInfo installationInfo = (InstallationInfo) it.next();
                        File apkFile = installationInfo.getApkFile(this.context);
                        if (apkFile.exists()) {
                            apkFile.delete();
                        }
                        // File cleanup happens before the report, so the files are gone even when
                        // the report below fails.
                        File file = installationInfo.getFile(this.context, true);
                        if (file.exists()) {
                            file.delete();
                        }
                        // The download file is the copy ApkExtractTask makes for SHOW_PATH mode.
                        // It is removed only when the app is not device owner and the device runs
                        // API 24 or later.
                        if (!devicePolicyController.isDeviceOwner() && Build.VERSION.SDK_INT >= 24) {
                            File downloadFile = installationInfo.getDownloadFile();
                            if (downloadFile.exists()) {
                                downloadFile.delete();
                            }
                        }
                    }
                    // On any status other than 200 the store rows are kept and the service is
                    // finished at the end.
                    if (postInstallState(findInstallationsByPolicy)) {
                        // The 4510 log entry is written only when no installation is canceled. For
                        // example, states installed and installed log it; installed and canceled
                        // do not.
                        boolean noneCanceled = true;
                        Iterator it2 = findInstallationsByPolicy.iterator();
                        while (true) {
                            if (!it2.hasNext()) {
                                break;
                            } else if (((InstallationInfo) it2.next()).state.equals(InstallState.canceled)) {
                                noneCanceled = false;
                                break;
                            }
                        }
                        // Deleting this policy's rows first means getFirstRecipe below returns the
                        // next policy's recipe.
                        deliveryStore.deleteInstallationsByPolicy(str);
                        deliveryStore.deleteRecipesByPolicy(str);
                        if (noneCanceled) {
                            PolicyUtils2.writeLog(this.context, "4510", str);
                        }
                        RecipeInfo firstRecipe3 = deliveryStore.getFirstRecipe();
                        if (firstRecipe3 != null) {
                            scheduleNext(firstRecipe3);
                            return;
                        }
                    }
                    this.deliveryService.finishService();
                }
            } else {
                scheduleNext(firstRecipe);
            }
        }
    }

    /**
     * If the recipe's parsed schedule lies in the future, the service is scheduled for that time
     * and finished now. Otherwise the start message is scheduled at once.
     */
    private void scheduleNext(RecipeInfo recipeInfo) {
        long parseTimestamp = InstallHelper.parseTimestamp(recipeInfo.schedule);
        if (System.currentTimeMillis() < parseTimestamp) {
            DeliveryService.scheduleService(this.context, parseTimestamp);
            this.deliveryService.finishService();
            return;
        }
        this.deliveryService.scheduleStartMessage(recipeInfo);
    }

    protected InstallCleanupTask(DeliveryService deliveryService, Context context, RecipeInfo recipeInfo) {
        super(deliveryService, context, recipeInfo);
        this.deliveryService = deliveryService;
    }

    /**
     * Posts every installation of the policy. Only HTTP 200 counts as success.
     */
    private boolean postInstallState(FileInfoList fileInfoList) {
        return new SetInstallStateRequest(this, this.context, fileInfoList, this.recipe).post().getStatus() == 200;
    }
}
