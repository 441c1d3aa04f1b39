/*
 * Timer task that repeatedly erases the watched screenshot folders through the ObserverManager
 * held by the service.
 */
package jp.co.quarorex.sppm.device_control.screenshots;

import java.util.TimerTask;

import jp.co.quarorex.sppm.device_control.screenshots.observers.ObserverManager;

/**
 * ObserverManagerで必要な処理を定期タイマーで呼び出します。
 *
 */
class EraseTask extends TimerTask {

    final ScreenshotsEraser eraser;

    EraseTask(ScreenshotsEraser eraser) {
        this.eraser = eraser;
    }

    @Override
    public void run() {
        try {
            // ディレクトリ内既存ファイル全消去
            final ObserverManager observer = eraser.observer;
            observer.erase();

        } catch (Exception e) {
            // Catching here keeps the java.util.Timer alive, because an exception escaping run
            // would end the timer thread and every later erase.
            e.printStackTrace();
        }
    }
}
