/*
 * Runnable that calls the menu activity's refreshMenu when run.
 */
package jp.co.quarorex.sppm_setup;

class MenuRefreshTask implements Runnable {
    final MenuActivity activity;

    MenuRefreshTask(MenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.refreshMenu();
    }
}
