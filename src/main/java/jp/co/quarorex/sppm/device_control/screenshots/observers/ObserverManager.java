/*
 * Facade the service uses to erase, start and stop a single ScreenshotsDirObserver tree, which is
 * built once when the manager is constructed.
 */
package jp.co.quarorex.sppm.device_control.screenshots.observers;

import android.content.Context;

public class ObserverManager {

    // ルートディレクトリ監視インスタンス
    private final ScreenshotsDirObserver observer;

    public ObserverManager(Context context) {
        observer = new ScreenshotsDirObserver(context);
    }

    public void erase() {
        observer.erase();
    }

    public void startWatching() {
        observer.startWatching();
    }

    public void stopWatching() {
        observer.stopWatching();
    }
}
