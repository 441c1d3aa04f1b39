/*
 * Task that calls installIfAllowed on its owner with the owner's own installInfo, away from the UI
 * thread.
 */
package jp.co.quarorex.sppm.delivery;

class InstallRunnable implements Runnable {

    final RecipeActionListener owner;

    InstallRunnable(RecipeActionListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.installIfAllowed(owner.installInfo);
    }

}
