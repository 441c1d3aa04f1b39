package jp.co.quarorex.sppm.delivery;

import android.content.Context;
import android.os.Build;

/**
 * Runs every 10 seconds once no file of the recipe waits for installation. When neither the
 * installer nor Settings is in front any more, it hands over to EndMessageTask and cancels itself.
 * A file that waits for installation again sends the recipe back to the install messages.
 */
class InstallCheckTask extends DeliveryTask {
    final DeliveryService deliveryService;

    InstallCheckTask(DeliveryService deliveryService, Context context, RecipeInfo recipe) {
        super(deliveryService, context, recipe);
        this.deliveryService = deliveryService;
    }

    @Override // jp.co.quarorex.sppm.delivery.DeliveryTask
    protected void execute() {
        synchronized (this.deliveryService.scheduleLock) {
            // An install may still be running while the installer or the Settings screen is shown.
            if (Build.VERSION.SDK_INT >= 26 && InstallHelper.isSettingsForeground(this.context)) {
                return;
            }
            if (InstallHelper.isInstallerForeground(this.context)) {
                return;
            }
            DeliveryStore store = new DeliveryStore(this.context);
            this.deliveryService.updateNotification(store, this.recipe.policyName);
            if (store.findNotInstalled(this.recipe.policyName) != null) {
                cancel();
                this.deliveryService.startInstallMessage(this.recipe);
                return;
            }
            this.deliveryService.timer.schedule(new EndMessageTask(this.deliveryService, this.context, this.recipe), 0);
            cancel();
        }
    }
}
