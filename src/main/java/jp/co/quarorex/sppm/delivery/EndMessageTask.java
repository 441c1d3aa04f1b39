/*
 * Shows the recipe's end message, listing still-active installations as failures, and then hands
 * off to InstallCleanupTask. With no end message it goes straight to cleanup. With a message,
 * cleanup is scheduled only when AppLaunchGuard lets DeliveryActivity start; otherwise this task
 * is not cancelled. The service's scheduleLock serializes the run with other holders of that lock.
 */
package jp.co.quarorex.sppm.delivery;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import jp.co.quarorex.sppm_setup.AppLaunchGuard;

class EndMessageTask extends DeliveryTask {
    final DeliveryService deliveryService;

    EndMessageTask(DeliveryService deliveryService, Context context, RecipeInfo recipeInfo) {
        super(deliveryService, context, recipeInfo);
        this.deliveryService = deliveryService;
    }

    @Override // jp.co.quarorex.sppm.delivery.DeliveryTask
    protected void execute() {
        synchronized (this.deliveryService.scheduleLock) {
            String str = this.recipe.endMessage;
            if (TextUtils.isEmpty(str)) {
                resetAndSchedule();
            } else {
                // The store's active installations are passed on as the failed list, so an empty
                // list means every install of the policy went through.
                List findActiveInstallations = new DeliveryStore(this.context).findActiveInstallations(this.recipe.policyName);
                Intent intent = new Intent(this.context, DeliveryActivity.class);
                intent.setAction("ACTION_END_MESSAGE");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("jp.co.quarorex.sppm.delivery.extra.END_MESSAGE", str);
                intent.putParcelableArrayListExtra("jp.co.quarorex.sppm.delivery.extra.FAILED_INSTALLATION_INFOS", (ArrayList) findActiveInstallations);
                if (new AppLaunchGuard(this.context.getApplicationContext()).handleIntentIfAllowed(intent)) {
                    resetAndSchedule();
                }
            }
        }
    }

    /**
     * Clears both messages in the stored recipe so they are not shown again, then schedules
     * cleanup on the service timer with zero delay and cancels this task. The store write is
     * skipped when both messages are already empty, e.g. for a recipe that never had any.
     */
    private void resetAndSchedule() {
        if (!(TextUtils.isEmpty(this.recipe.startMessage) && TextUtils.isEmpty(this.recipe.endMessage))) {
            DeliveryStore deliveryStore = new DeliveryStore(this.context);
            RecipeInfo recipeInfo = this.recipe;
            recipeInfo.startMessage = "";
            recipeInfo.endMessage = "";
            deliveryStore.updateRecipe(recipeInfo);
        }
        this.deliveryService.timer.schedule(new InstallCleanupTask(this.deliveryService, this.context, this.recipe), 0);
        cancel();
    }
}
