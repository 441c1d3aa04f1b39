/*
 * Runnable that passes one name and its item list to ModelCallbacks.updatePackageItems when run;
 * the LauncherModel argument is not stored.
 */
package jp.co.quarorex.home;

import java.util.ArrayList;

class ListUpdateTask implements Runnable {
    final ModelCallbacks model;
    final String name;
    final ArrayList items;

    ListUpdateTask(LauncherModel mod, ModelCallbacks callbacks,
            String name, ArrayList items) {
        this.model = callbacks;
        this.name = name;
        this.items = items;
    }

    @Override
    public void run() {
        this.model.updatePackageItems(this.name, this.items);
    }
}
