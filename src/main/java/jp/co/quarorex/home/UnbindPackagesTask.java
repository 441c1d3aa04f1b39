/*
 * Runnable that passes a fixed array of package names to ModelCallbacks.unbindPackages when run;
 * the LauncherModel argument is not stored.
 */
package jp.co.quarorex.home;

class UnbindPackagesTask implements Runnable {
    final ModelCallbacks model;
    final String[] names;

    UnbindPackagesTask(LauncherModel mod, ModelCallbacks callbacks,
            String[] names) {
        this.model = callbacks;
        this.names = names;
    }

    @Override
    public void run() {
        this.model.unbindPackages(this.names);
    }

}
