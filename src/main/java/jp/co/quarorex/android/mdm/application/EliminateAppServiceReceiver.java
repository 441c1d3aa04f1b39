/*
 * Receives package broadcasts for EliminateAppService and debounces them into one scan on the
 * service handler. It reads the provider's condition at broadcast time and posts a runnable with
 * message code 100, due after 1 second.
 */
package jp.co.quarorex.android.mdm.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import java.util.concurrent.TimeUnit;

import jp.co.quarorex.android.mdm.MdmLibraryApplication;

class EliminateAppServiceReceiver extends BroadcastReceiver {
    final EliminateAppService service;

    EliminateAppServiceReceiver(EliminateAppService service) {
        super();
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        EliminateAppConditionProvider listener =
                ((MdmLibraryApplication) context.getApplicationContext())
                        .getMdmManager().getEliminateAppConditionProvider();
        if (listener == null) return;
        EliminateAppCondition policy = listener.getEliminateAppCondition();
        // A missing provider or condition drops the broadcast without posting anything.
        if (policy == null) return;
        Message message = Message.obtain(
                service.handler, new EliminateAppReceiverRunnable(this, policy));
        message.what = 100;
        // The timer task posts with the same code on the same handler, so a newer request from
        // either source replaces any pending one.
        service.handler.removeMessages(message.what);
        service.handler.sendMessageDelayed(message,
                TimeUnit.SECONDS.toMillis(1));
    }
}
