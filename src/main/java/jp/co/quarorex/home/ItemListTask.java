/*
 * Runnable that delivers a fixed item list to ModelCallbacks.bindItems when run; only the
 * callbacks and list are stored.
 */
package jp.co.quarorex.home;

import java.util.ArrayList;

class ItemListTask implements Runnable {
    final ModelCallbacks model;
    final ArrayList items;

    ItemListTask(LauncherModel mod, ModelCallbacks callbacks,
            ArrayList items) {
        this.model = callbacks;
        this.items = items;
    }

    @Override
    public void run() {
        this.model.bindItems(this.items);
    }
}
