/*
 * Registers one notification channel for each ChannelType value, using that type's id, name and
 * importance. On platform versions before Android O nothing happens.
 */
package jp.co.quarorex.sppm_setup;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * NotificationChannel的创建.
 *
 */
public class NotificationChannelsSetup {

    /**
     * 创建所有的NotificationChannel.
     *
     * @param context ApplicationContext
     */
    static void createNotificationChannels(Context context) {
        // NotificationChannel and createNotificationChannel exist only from API 26 (O), so older
        // devices skip the whole loop.
        if (Build.VERSION_CODES.O <= Build.VERSION.SDK_INT) {

            for (ChannelType type : ChannelType.values()) {
                NotificationChannel c
                        = new NotificationChannel(type.getChannelId(),
                        type.getName(context), type.getImportance());
                NotificationManager notificationManager
                        = (NotificationManager) context.getSystemService(
                        Context.NOTIFICATION_SERVICE);

                // Creating a channel whose id already exists does not add a duplicate, so the
                // method can run more than once.
                if(notificationManager != null) {
                    notificationManager.createNotificationChannel(c);
                }
            }
        }
    }
}
