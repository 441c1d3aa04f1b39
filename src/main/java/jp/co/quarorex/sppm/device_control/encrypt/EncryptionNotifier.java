/*
 * Brings the storage encryption policy and its notification in line with the device encryption
 * policy. When encryption is mandatory and SppmApplication reports device admin inactive, it
 * enables the policy, posts an ongoing notification that opens the platform start-encryption
 * screen, and launches the ENCRYPTION alert. When encryption is mandatory and the license state is
 * not Unsupported, it enables the policy and cancels the notification. Otherwise it disables the
 * policy and cancels the notification. The same ID, from ProtectionStep.EncryptDevice, is used to
 * post and to cancel.
 */
package jp.co.quarorex.sppm.device_control.encrypt;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import app.util.PolicyUtils2;
import app.util.ProtectionStep;

import jp.co.quarorex.sppm.R;
import jp.co.quarorex.sppm.device_control.DevEncryptionPolicy;
import jp.co.quarorex.sppm.device_control.DevicePolicyController;
import jp.co.quarorex.sppm.dialog.AlertsDialog;
import jp.co.quarorex.sppm_setup.EncryptionSupport;
import jp.co.quarorex.sppm_setup.SppmApplication;

public class EncryptionNotifier {
    public static void updateEncryptionNotification(Context context) {
        final String fz1 = "FZ-X1";
        // On this model neither the policy nor the notification is changed.
        if (Build.MODEL.equals(fz1))
            return;

        DevEncryptionPolicy policy = PolicyUtils2.getDevEncryptionPolicyOrDefault(context);
        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);

        boolean mandatory = policy.isMandatoryEncryption();
        if (mandatory
                && SppmApplication.isDeviceAdminInactive(context)) {
            DevicePolicyController devicePolicyController = new DevicePolicyController(context);
            // Because of the early return above, the first model string never reaches this line,
            // so only the second listed model skips enabling the policy.
            if (!(Build.MODEL.equals("FZ-X1") || Build.MODEL.equals("FZ-N1")))
                devicePolicyController.setStorageEncryptionEnabled(true);

            NotificationCompat.Builder builder =
                    new NotificationCompat.Builder(context);
            builder.setContentTitle(context.getText(R.string.app_name));
            builder.setSmallIcon(R.drawable.ic_notify);
            builder.setTicker(context.getText(R.string.msg_d_01000));
            builder.setContentText(context.getText(R.string.msg_d_01006));

            // Ongoing, so the user cannot swipe the notification away; it goes only when a later
            // call takes one of the other branches.
            builder.setOngoing(true);

            Intent intent = new Intent(android.app.admin.DevicePolicyManager.ACTION_START_ENCRYPTION);
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, 0);
            builder.setContentIntent(contentIntent);

            notificationManager.notify(ProtectionStep.EncryptDevice.position(), builder.build());

            intent = new Intent(context, AlertsDialog.class);
            intent.setAction("jp.co.quarorex.sppm.dialog.action.ENCRYPTION");
            // Needed because context may not be an activity, for example the service that
            // EncryptionCheckTask passes in.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (mandatory
                && SppmApplication.getLicenseState() != EncryptionSupport.Unsupported) {
            DevicePolicyController devicePolicyController = new DevicePolicyController(context);

            if (!(Build.MODEL.equals("FZ-X1") || Build.MODEL.equals("FZ-N1")))
                devicePolicyController.setStorageEncryptionEnabled(true);

            notificationManager.cancel(ProtectionStep.EncryptDevice.position());
        } else {
            DevicePolicyController devicePolicyController = new DevicePolicyController(context);
            devicePolicyController.setStorageEncryptionEnabled(false);
            notificationManager.cancel(ProtectionStep.EncryptDevice.position());
        }
    }
}
