/*
 * Content observer that, on each change notification, resets the application's LauncherModel and
 * reloads it from the application.
 */
package jp.co.quarorex.sppm_setup;

import android.database.ContentObserver;
import android.os.Handler;

import jp.co.quarorex.home.LauncherModel;

/**
 * 変更を検知したらLauncherModelを読み直す
 */

class LauncherContentObserver extends ContentObserver {

    final SppmApplication app;

    LauncherContentObserver(SppmApplication app, Handler handler) {
        super(handler);
        this.app = app;
    }

    @Override
    public void onChange(boolean selfChange) {
        LauncherModel model = app.getLauncherModel();

        // Reset runs first so the reload starts from a cleared model.
        model.reset();

        // 最新の状態を改めて読み直してもらう
        model.reload(app, false);
    }
}
