/*
 * Timer task that builds a notification through PolicyUtils2 and puts ForegroundServiceForWp into
 * the foreground with it, under the id of the ForegroundForWp protection step.
 */
package jp.co.quarorex.sppm_setup;

import android.app.Notification;

import java.util.TimerTask;

class ForegroundForWpNotificationTask extends TimerTask {
    final ForegroundServiceForWp service;

    ForegroundForWpNotificationTask(ForegroundServiceForWp service) {
        this.service = service;
    }

    @Override
    public void run() {
        Notification notification = app.util.PolicyUtils2.buildNotification(service.service);
        // Each run reuses the same id, so it updates the shown notification.
        service.startForeground(app.util.ProtectionStep.ForegroundForWp.getId(), notification);
    }
}
