/*
 * Per-minute tick for EliminateAppService, run on the Timer thread. It reads the provider again on
 * each tick, so clearing the provider stops scans without stopping the timer; otherwise it hands
 * the scan to the service handler.
 */
package jp.co.quarorex.android.mdm.application;

import android.content.Context;
import android.os.Message;

import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import jp.co.quarorex.android.mdm.MdmLibraryApplication;

class EliminateAppServiceTimerTask extends TimerTask {
    private final Context context;
    final EliminateAppService service;

    EliminateAppServiceTimerTask(EliminateAppService service, Context context) {
        this.service = service;
        this.context = context;
    }

    @Override
    public void run() {
        EliminateAppConditionProvider listener =
                ((MdmLibraryApplication) context.getApplicationContext())
                        .getMdmManager().getEliminateAppConditionProvider();
        if (listener == null) return;
        EliminateAppCondition policy = listener.getEliminateAppCondition();
        if (policy == null) return;
        Message message = Message.obtain(
                service.handler, new EliminateAppServiceRunnable(this, policy));
        message.what = 100;
        // Replaces any pending code-100 scan, including one posted by the package receiver, so a
        // tick and broadcasts within one second yield a single scan.
        service.handler.removeMessages(message.what);
        service.handler.sendMessageDelayed(message,
                TimeUnit.SECONDS.toMillis(1));
    }
}
