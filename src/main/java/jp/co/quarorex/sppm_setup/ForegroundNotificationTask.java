/*
 * Timer task that builds a notification through PolicyUtils2 each time it runs. It then puts the
 * service in the foreground with that notification, using ProtectionStep.Foreground's position as
 * the id.
 */
package jp.co.quarorex.sppm_setup;

import android.app.Notification;

import java.util.TimerTask;

import app.util.PolicyUtils2;
import app.util.ProtectionStep;

/**
 * 【功能】 ForegroundService的Notification的表示.
 *
 *
 */
class ForegroundNotificationTask extends TimerTask {

    /**
     * Service的实例.
     */
    final ForegroundService service;

    /**
     * 構造.
     *
     * @param service Service的实例
     */
    ForegroundNotificationTask(ForegroundService service) {
        super();
        this.service = service;
    }

    /* (非 Javadoc)
     * @see java.util.TimerTask#run()
     */
    @Override
    public void run() {

        final Notification notification = PolicyUtils2
                        .buildNotification(service.service);

        // Reusing the same id on every run replaces the shown notification instead of adding
        // another.
        service.startForeground(
                ProtectionStep.Foreground.position(),
                notification);
    }
}
