/*
 * Runnable that asks the model's loader to load the given name using the model's context.
 */
package jp.co.quarorex.home;

class StringLoadTask implements Runnable {
    final LauncherModel model;
    final String name;

    StringLoadTask(LauncherModel mod, String name) {
        this.model = mod;
        this.name = name;
    }

    @Override
    public void run() {
        this.model.loader.load(this.model.context, this.name);
    }
}
