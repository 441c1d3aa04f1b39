/*
 * Applies location-settings outcomes to the stored DynamicLocationInfo state, the event file and
 * the notification keyed by the Location protection step. restoreLocation and
 * promptLocationResolution act only when the state changes or an update is flagged, then commit,
 * log the transition and start a background refresh; activateLocation and disableLocation set the
 * state unconditionally. The resolution path posts a notification and, on first acquisition, also
 * opens the resolution dialog directly.
 */
package jp.co.quarorex.sppm.location;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ResolvableApiException;

import app.util.ProtectionStep;
import app.util.PolicyUtils2;

import jp.co.quarorex.sppm.R;
import jp.co.quarorex.sppm.preferences.AcquisitionState;
import jp.co.quarorex.sppm.preferences.DynamicLocationInfo;
import jp.co.quarorex.sppm_setup.ChannelType;
import jp.co.quarorex.sppm_setup.ActivityLauncher;

public class LocationSettingsHandler implements LocationStateCallback {

    private void showResolutionNotification(Context context, ResolvableApiException exception) {
        String text = context.getString(R.string.notification_dynamic_location);
        Intent intent = LocationRequestHandler.createResolutionIntent(context, exception, this);
        Notification notification = PolicyUtils2.buildNotificationWithIntent(
                context, intent, 111, text,
                ChannelType.PRIMARY.getChannelId(), PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The Location step's position serves as the notification id, so cancelNotification
        // removes this same notification.
        nm.notify(ProtectionStep.Location.position(), notification);
    }

    private void launchResolutionDialog(Context context, ResolvableApiException exception) {
        Intent intent = LocationRequestHandler.createResolutionIntent(context, exception, this);
        new ActivityLauncher(context).startActivity(intent);
    }

    private void cancelNotification(Context context) {
        int notificationId = ProtectionStep.Location.position();
        PolicyUtils2.cancelNotification(context, notificationId);
    }

    @Override
    public void restoreLocation(Context context) {
        DynamicLocationInfo info = new DynamicLocationInfo(context);
        AcquisitionState previousState = info.getLocationState();
        boolean updateRequired = info.isUpdateRequired();
        // Examples: OFF without the update flag switches to ON, logs it and refreshes; ON with the
        // flag cancels the notification, clears the flag and returns; ON without the flag does
        // nothing.
        if (updateRequired || (previousState != AcquisitionState.ON)) {
            info.setLocationState(AcquisitionState.ON);
            cancelNotification(context);

            if (updateRequired) {
                info.setUpdateFlag(false);
                if (previousState == AcquisitionState.ON) {
                    info.commit2();
                    return;
                }
            }
            info.commit2();
            DynamicLocationState dynamicLocationState = new DynamicLocationState(context);
            // Coming from UNACQUIRED skips the LOCATION_ON record but still starts the refresh.
            if (previousState != AcquisitionState.UNACQUIRED) {
                dynamicLocationState.recordLocationOn();
            }
            dynamicLocationState.refreshInBackground();
        }
    }

    @Override
    public void disableLocation(Context context) {
        DynamicLocationInfo info = new DynamicLocationInfo(context);
        // Unlike promptLocationResolution, this leaves any posted notification in place and starts
        // no refresh.
        info.setLocationState(AcquisitionState.OFF);
        info.commit2();

        DynamicLocationState dynamicLocationState = new DynamicLocationState(context);
        dynamicLocationState.recordLocationOff();
    }

    @Override
    public void activateLocation(Context context) {
        DynamicLocationInfo info = new DynamicLocationInfo(context);
        info.setLocationState(AcquisitionState.ON);
        info.commit2();

        DynamicLocationState dynamicLocationState = new DynamicLocationState(context);
        dynamicLocationState.recordLocationOn();
        // The notification is cancelled after recording, and no background refresh is started.
        cancelNotification(context);
    }

    @Override
    public void promptLocationResolution(Context context, ResolvableApiException exception) {
        DynamicLocationInfo info = new DynamicLocationInfo(context);
        AcquisitionState previousState = info.getLocationState();
        boolean updateRequired = info.isUpdateRequired();
        // Mirrors restoreLocation with OFF as the target state; the notification is posted before
        // the early return, so it shows even when only the flag is cleared.
        if (updateRequired || (previousState != AcquisitionState.OFF)) {
            info.setLocationState(AcquisitionState.OFF);
            showResolutionNotification(context, exception);

            if (updateRequired) {
                info.setUpdateFlag(false);
                if (previousState == AcquisitionState.OFF) {
                    info.commit2();
                    return;
                }
            }
            info.commit2();

            DynamicLocationState dynamicLocationState = new DynamicLocationState(context);
            if (previousState != AcquisitionState.UNACQUIRED) {
                dynamicLocationState.recordLocationOff();
            } else {
                // On first acquisition the dialog opens at once and log code 6016 is written
                // directly, the same code recordLocationOff writes, without adding a LOCATION_OFF
                // file entry.
                launchResolutionDialog(context, exception);
                PolicyUtils2.writeLog(context, "6016", "");
            }
            dynamicLocationState.refreshInBackground();
        }
    }

}
