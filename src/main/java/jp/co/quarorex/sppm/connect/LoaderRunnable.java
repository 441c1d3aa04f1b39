/*
 * Runs a SafetyNetLoader's background load on whichever thread executes it, using the context of
 * the given PolicyConnector2.
 */
package jp.co.quarorex.sppm.connect;

import jp.co.quarorex.sppm.loader.SafetyNetLoader;

class LoaderRunnable implements Runnable {
    final PolicyConnector2 _instance;

    LoaderRunnable(PolicyConnector2 instance) {
        _instance = instance;
    }

    @Override
    public void run() {
        SafetyNetLoader loader = new SafetyNetLoader(_instance.context);
        loader.loadInBackground();
    }
}
