/*
 * Decides whether a recipe's start message must be shown before installing. Under the service lock
 * it finds the first not-installed installation; with none it goes to the install check. For
 * installations whose key starts with cabexe01 or equals sppmupdata, a non-empty start message is
 * shown through DeliveryActivity. Every other case starts the install message flow directly and
 * cancels this task.
 */
package jp.co.quarorex.sppm.delivery;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import jp.co.quarorex.sppm_setup.AppLaunchGuard;

class StartMessageTask extends DeliveryTask {
    final DeliveryService deliveryService;

    StartMessageTask(DeliveryService deliveryService, Context context, RecipeInfo recipeInfo) {
        super(deliveryService, context, recipeInfo);
        this.deliveryService = deliveryService;
    }

    @Override // jp.co.quarorex.sppm.delivery.DeliveryTask
    protected void execute() {
        synchronized (this.deliveryService.lock) {
            InstallationInfo findNotInstalled = new DeliveryStore(this.context).findNotInstalled(this.recipe.policyName);
            if (findNotInstalled == null) {
                this.deliveryService.scheduleInstallCheck(this.recipe);
                cancel();
            } else if (isCabinetInstaller(findNotInstalled)) {
                if (TextUtils.isEmpty(this.recipe.startMessage)) {
                    this.deliveryService.startInstallMessage(this.recipe);
                    cancel();
                } else {
                    Intent intent = new Intent(this.context, DeliveryActivity.class);
                    intent.setAction("ACTION_START_MESSAGE");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("jp.co.quarorex.sppm.delivery.extra.START_MESSAGE", this.recipe);
                    // The task is cancelled and the service stopped only when AppLaunchGuard lets
                    // the activity start. If it refuses, the task is left uncancelled.
                    if (new AppLaunchGuard(this.context.getApplicationContext()).handleIntentIfAllowed(intent)) {
                        cancel();
                        this.deliveryService.stopSelf();
                    }
                }
            } else {
                this.deliveryService.startInstallMessage(this.recipe);
                cancel();
            }
        }
    }

    /**
     * True for a key such as cabexe01abc, or exactly sppmupdata. A null key returns false.
     */
    private boolean isCabinetInstaller(InstallationInfo installationInfo) {
        String str = installationInfo.key;
        if (str == null) {
            return false;
        }
        return str.startsWith("cabexe01") || str.equals("sppmupdata");
    }
}
