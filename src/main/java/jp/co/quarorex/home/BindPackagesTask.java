/*
 * Runnable that hands a fixed array of package names to ModelCallbacks.bindPackages when run; only
 * the callbacks and names are stored.
 */
package jp.co.quarorex.home;

class BindPackagesTask implements Runnable {
    final ModelCallbacks model;
    final String[] names;

    BindPackagesTask(LauncherModel mod, ModelCallbacks callbacks,
            String[] names) {
        this.model = callbacks;
        this.names = names;
    }

    @Override
    public void run() {
        this.model.bindPackages(this.names);
    }

}
