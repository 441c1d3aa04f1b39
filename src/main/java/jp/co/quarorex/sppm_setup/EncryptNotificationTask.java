/*
 * Timer task that asks NotifyEncryptionService to build a notification and posts it under the id
 * of the EncryptDevice protection step.
 */
package jp.co.quarorex.sppm_setup;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import java.util.TimerTask;

/**
 * 暗号化の通知を表示するタイマータスク
 */

class EncryptNotificationTask extends TimerTask {
    final NotifyEncryptionService service;

    EncryptNotificationTask(NotifyEncryptionService service) {
        this.service = service;
    }

    @Override
    public void run() {
        Notification notification = service.createNotification(service.self);
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);

        // A null notification means there is nothing to post; reusing the same id replaces an
        // earlier one instead of adding another.
        if (notification != null) {
            manager.notify(app.util.ProtectionStep.EncryptDevice.getId(), notification);
        }
    }
}
