/*
 * Clears the recipe's start message, saves the recipe through DeliveryStore and restarts
 * DeliveryService, all on the calling worker thread.
 */
package jp.co.quarorex.sppm.delivery;

class SaveAndRestartRunnable implements Runnable {

    final ConfirmClickListener owner;

    SaveAndRestartRunnable(ConfirmClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        final DeliveryStore store = new DeliveryStore(owner.activity.activity);
        // The message is cleared before updateRecipe, so the stored recipe also has an empty start
        // message.
        owner.recipe.startMessage = "";
        store.updateRecipe(owner.recipe);
        DeliveryService.startDeliveryService(owner.activity.activity, true);
    }

}
