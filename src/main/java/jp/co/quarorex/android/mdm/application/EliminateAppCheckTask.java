/*
 * Runs on the Timer thread and only requests a debounced package scan. EliminateAppHelper posts
 * that scan to the given handler, so the scan itself runs on the handler's thread.
 */
package jp.co.quarorex.android.mdm.application;

import android.content.Context;
import android.os.Handler;

import java.util.TimerTask;

class EliminateAppCheckTask extends TimerTask {

    private final Context appContext;
    private Handler handler;

    EliminateAppCheckTask(Context context, Handler handler) {
        appContext = context;
        this.handler = handler;
    }

    @Override
    public void run() {
        EliminateAppHelper.scheduleScan(appContext, handler);
    }
}
