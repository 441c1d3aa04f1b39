/*
 * Sends the standby broadcast with the activity's handler and the recipe's installMessageInterval,
 * which parseRecipe fills from the RETRYAPKMSG line.
 */
package jp.co.quarorex.sppm.delivery;

class ServiceStartRunnable implements Runnable {

    final RecipeActionListener owner;

    ServiceStartRunnable(RecipeActionListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        DeliveryService.sendStandbyBroadcast(owner.activity.activity,
                owner.activity.handler, owner.recipe.installMessageInterval);
    }

}
