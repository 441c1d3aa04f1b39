/*
 * Runnable that hands a name and item list to ModelCallbacks.bindPackageItems when run; only the
 * callbacks, name and list are stored.
 */
package jp.co.quarorex.home;

import java.util.ArrayList;

class StringListTask implements Runnable {
    final ModelCallbacks model;
    final String name;
    final ArrayList items;

    StringListTask(LauncherModel mod, ModelCallbacks callbacks,
            String name, ArrayList items) {
        this.model = callbacks;
        this.name = name;
        this.items = items;
    }

    @Override
    public void run() {
        this.model.bindPackageItems(this.name, this.items);
    }
}
