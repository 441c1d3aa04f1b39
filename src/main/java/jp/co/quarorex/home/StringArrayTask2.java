package jp.co.quarorex.home;

/**
 * When run, passes the package names to the callbacks' unbindPackages.
 */
class StringArrayTask2 implements Runnable {
    final ModelCallbacks model;
    final String[] names;

    StringArrayTask2(LauncherModel mod, ModelCallbacks callbacks,
            String[] names2) {
        this.model = callbacks;
        this.names = names2;
    }

    @Override
    public void run() {
        this.model.unbindPackages(this.names);
    }

}
