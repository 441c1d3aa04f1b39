/*
 * Decides whether and how to remind the user about encrypting external storage. applyPolicies
 * skips the SC-05G model and unsupported devices, reads the mount state of SystemPolicy's external
 * mount path through VolumeManager, and reads a BooleanResult from isDeviceOwner on the encryption
 * service. Below API 23 it either clears the reminder through disableEncryption, or posts an
 * ongoing notification and then shows the alert. From API 23 it shows the AlertsDialog unless the
 * result is true. The public methods cancelReminder and disableEncryption use the
 * EncryptExternalStorage step position as the notification id, the same id that
 * showEncryptNotification posts under.
 */
package jp.co.quarorex.android.sppm.mod.galaxy.enforcement;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.RemoteException;

import androidx.core.app.NotificationCompat;

import app.util.Logger;
import app.util.PolicyUtils2;
import app.util.ProtectionStep;

import java.util.List;

import jp.co.quarorex.android.sppm.mod.galaxy.binder.EncryptionCheck;
import jp.co.quarorex.android.sppm.mod.galaxy.binder.ISecurityBinder;
import jp.co.quarorex.android.sppm.mod.galaxy.result.BooleanResult;
import jp.co.quarorex.sppm.device_control.DeviceReceiver;
import jp.co.quarorex.sppm.device_control.SystemPolicy;
import jp.co.quarorex.sppm.device_control.encrypt.ExternalStorageEncryptor;
import jp.co.quarorex.sppm.dialog.AlertsDialog;
import jp.co.quarorex.sppm.storage.VolumeManager;
import jp.co.quarorex.sppm_setup.ChannelType;

/**
 * Get confirmation from the user to encrypt the external storage.
 */
public class EncryptStorageReminder extends PolicyTask
{
    private final Context context;

    public EncryptStorageReminder( Context context )
    {
        this.context = context;
    }

    private String getString( int resourceId )
    {
        return context.getString( resourceId );
    }

    /**
     * Looks only at the top task from getRunningTasks(1) and returns false when no task comes
     * back.
     */
    private boolean isSettingsOrAlertShowing()
    {
        ActivityManager manager = ( ActivityManager ) context
                .getSystemService( Context.ACTIVITY_SERVICE );
        List<ActivityManager.RunningTaskInfo> list = manager
                .getRunningTasks( 1 );
        if ( list.size() <= 0 )
            return false;

        ActivityManager.RunningTaskInfo top = list.get( 0 );
        String className = top.topActivity.getClassName();
        String packageName = top.topActivity.getPackageName();

        // Both checks must fail for a false result; example: a top activity in
        // com.android.settings returns true through the package check even though its class is not
        // AlertsDialog.
        if ( !className.equals( AlertsDialog.class.getName() ) &&
                !packageName.equals( "com.android.settings" ) )
            return false;


        return true;
    }

    /**
     * Posts an ongoing notification on the primary channel, and tapping it starts the
     * ExternalStorageEncryptor service; because it is ongoing, it stays until something cancels
     * the same id.
     */
    private void showEncryptNotification()
    {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                context, ChannelType.PRIMARY.getChannelId() );

        String title = getString( 2131755086 );
        String message = getString( 2131755365 );
        String description = getString( 2131755370 );
        builder.setContentTitle( title );
        builder.setSmallIcon( 2131230921 );
        builder.setTicker( message );
        builder.setContentText( description );
        builder.setOngoing( true );
        Intent intent = new Intent( context, ExternalStorageEncryptor.class );
        PendingIntent pending = PendingIntent.getService( context, 0, intent,
                0 );
        builder.setContentIntent( pending );

        NotificationManager manager = ( NotificationManager ) context
                .getSystemService( Context.NOTIFICATION_SERVICE );
        // Because the step position is the notification id, a later notify replaces the earlier
        // reminder instead of adding a second one.
        int notificationId = ProtectionStep.EncryptExternalStorage.position();
        manager.notify( notificationId, builder.build() );
    }

    /**
     * Starting the dialog only when isSettingsOrAlertShowing is false keeps repeated runs from
     * stacking the alert over itself or over Settings.
     */
    private void showEncryptAlert()
    {
        boolean showing = this.isSettingsOrAlertShowing();
        if ( !showing )
        {
            Intent alterIntent = new Intent( context, AlertsDialog.class );
            alterIntent.setAction( "jp.co.quarorex.sppm.dialog.action.ENCRYPT_EXTERNAL_STORAGE" );
            // FLAG_ACTIVITY_NEW_TASK is needed because the stored context may not be an Activity,
            // and startActivity from a non-Activity context fails without it.
            alterIntent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
            context.startActivity( alterIntent );
        }
    }

    @Override
    protected void applyPolicies()
    {
        // Never prompted on the SC-05G model
        if ( "SC-05G".equals( Build.MODEL ) )
        {
            return;
        }

        if ( !allSupported( EncryptionCheck.isExternalStorageEncrypted ) )
            return;

        try
        {
            ISecurityBinder enforcer = createEncryptionService();

            // Check whether the external storage is mounted.
            Context ctx = context;
            SystemPolicy policy = PolicyUtils2.getSystemPolicy( ctx );
            String path = policy.getExternalMountPath();
            VolumeManager mgr = VolumeManager.getInstance();
            String state = mgr.getVolumeState( path );
            // Only the exact MEDIA_MOUNTED state counts, so a null state or a read-only mount
            // gives false.
            boolean mounted = Environment.MEDIA_MOUNTED.equals( state );

            // Check for current encryption status
            BooleanResult usbStorage = enforcer.isDeviceOwner();
            // throwIfError runs before getValue is read, so an error result leaves through the
            // catch blocks and no reminder is changed.
            usbStorage.throwIfError();

            // Below API 23: drop the reminder when encrypted or not mounted,
            // otherwise post it
            if ( Build.VERSION.SDK_INT < 23 )
            {
                if ( usbStorage.getValue() || !mounted )
                {
                    disableEncryption( context );
                    return;
                }
                // No return follows this call. Below API 23, a mounted card with a false result
                // gets both the notification and the alert. From API 23 only the alert is shown,
                // and only when the result is false, whatever the mount state.
                this.showEncryptNotification();
            }
            else if ( usbStorage.getValue() )
                return;

            // Inform the user and encourage action
            this.showEncryptAlert();
        }
        catch ( RemoteException e )
        {
            // RemoteException is caught first and logged with code 3108 and no detail; every other
            // exception falls to the general handler with code 3109.
            Logger.warnStackTrace( e );
            PolicyUtils2.writeLog( context, "3108", null );
        }
        catch ( Exception e )
        {
            Logger.warnStackTrace( e );
            PolicyUtils2.writeLog( context, "3109", "ExternalStorageEncrypted" );
        }
    }

    /**
     * Removes the reminder notification, posted under the EncryptExternalStorage step id.
     *
     * @param context
     */
    public void cancelReminder( Context context )
    {
        // Uses the context passed in rather than the field, so a caller may supply any context.
        NotificationManager nm = ( NotificationManager ) context
                .getSystemService( Context.NOTIFICATION_SERVICE );
        nm.cancel( ProtectionStep.EncryptExternalStorage.position() );
    }

    /**
     * Cancels the reminder notification below API 23; otherwise switches the
     * admin settings for storage card encryption off.
     * 
     * @param context
     */
    public void disableEncryption( Context context )
    {
        // Below API 23 this only cancels the reminder notification, the same as cancelReminder,
        // and nothing reaches the encryption service.
        if ( Build.VERSION.SDK_INT < 23 )
        {
            NotificationManager nm = ( NotificationManager ) context
                    .getSystemService( Context.NOTIFICATION_SERVICE );
            nm.cancel( ProtectionStep.EncryptExternalStorage.position() );
        }
        else
        {
            try
            {
                // Called directly rather than through EsdkManager, so the context is attached
                // here for createEncryptionService.
                attach( context );
                ISecurityBinder enforcer = createEncryptionService();

                // The admin component comes from DeviceReceiver.getWho; setComponentEnabled and
                // setDeviceOwnerMode are both called with false in that order, so a failure in the
                // first skips the second.
                DeviceReceiver receiver = new DeviceReceiver();
                ComponentName admin = receiver.getWho( context );
                enforcer.setComponentEnabled( admin, false );
                enforcer.setDeviceOwnerMode( false );
            }
            catch ( Exception e )
            {
                // Failures here are only printed, never logged through Logger or PolicyUtils2, so
                // applyPolicies, which returns right after its call, sees no error.
                e.printStackTrace();
            }
        }
    }
}
