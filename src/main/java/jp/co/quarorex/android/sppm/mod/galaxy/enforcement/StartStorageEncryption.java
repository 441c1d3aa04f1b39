/*
 * Acts on storage card encryption status. After the support check, it reads the mount state and
 * the isDeviceOwner result. Below API 23, a true result or an unmounted card cancels the reminder
 * notification and stops. Otherwise, when setRequireStorageCardEncryption is active, the admin is
 * not active and the API level is 23 or higher, it calls setComponentEnabled and
 * setDeviceOwnerMode with true. In every other case it launches a START_SDCARD_ENCRYPTION
 * activity, falling back to the com.sec action when nothing handles the android one.
 */
package jp.co.quarorex.android.sppm.mod.galaxy.enforcement;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.RemoteException;

import app.util.Logger;
import app.util.PolicyUtils2;
import app.util.ProtectionStep;

import java.util.List;

import jp.co.quarorex.android.sppm.mod.galaxy.binder.EncryptionCheck;
import jp.co.quarorex.android.sppm.mod.galaxy.binder.ISecurityBinder;
import jp.co.quarorex.android.sppm.mod.galaxy.result.BooleanResult;
import jp.co.quarorex.sppm.device_control.DeviceReceiver;
import jp.co.quarorex.sppm.device_control.SystemPolicy;
import jp.co.quarorex.sppm.storage.VolumeManager;

/**
 * Prompt the user to encrypt the storage card, or require storage card
 * encryption through the admin on API 23 and later.
 */
public class StartStorageEncryption extends PolicyTask
{
    private final Context context;

    public StartStorageEncryption( Context context )
    {
        this.context = context;
    }


    @Override
    protected void applyPolicies()
    {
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
            boolean mounted = Environment.MEDIA_MOUNTED.equals( state );

            // Check for current encryption status
            BooleanResult usbStorage = enforcer.isDeviceOwner();
            usbStorage.throwIfError();

            // Below API 23: already encrypted or not mounted, drop the reminder
            if ( ( usbStorage.getValue() || !mounted ) &&
                    Build.VERSION.SDK_INT < 23 )
            {
                NotificationManager nm = ( NotificationManager ) ctx
                        .getSystemService( Context.NOTIFICATION_SERVICE );
                // This is the same id EncryptStorageReminder posts its notification under, so this
                // clears that reminder.
                nm.cancel( ProtectionStep.EncryptExternalStorage.position() );
                return;
            }

            DeviceReceiver receiver = new DeviceReceiver();
            ComponentName admin = receiver.getWho( ctx );

            boolean requiredCard = EncryptionCheck.setRequireStorageCardEncryption
                    .isActive();
            // isAdminActive is called only when requiredCard is true. Example: below API 23, with
            // a mounted, unencrypted card and an inactive admin, the API check fails and the
            // intent branch runs.
            if ( requiredCard && !enforcer.isAdminActive( admin ).getValue() &&
                    Build.VERSION.SDK_INT >= 23 )
            {
                enforcer.setComponentEnabled( admin, true );
                enforcer.setDeviceOwnerMode( true );
            }
            else
            {

                // Ask the user to activate encryption
                Intent intent = new Intent(
                        "android.app.action.START_SDCARD_ENCRYPTION" );
                PackageManager pm = context.getPackageManager();
                // If no activity resolves for the android action, the com.sec action is started
                // without a second check. If nothing handles that either, startActivity throws and
                // the exception is logged with code 3109.
                List activities = pm.queryIntentActivities( intent, 0 );
                if ( activities.size() <= 0 )
                {
                    intent = new Intent( "com.sec.app.action.START_SDCARD_ENCRYPTION" );
                }
                // NEW_TASK is required because the stored context may not be an Activity.
                intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
                context.startActivity( intent );
            }
        }
        catch ( RemoteException e )
        {
            Logger.warnStackTrace( e );
            PolicyUtils2.writeLog( context, "3108", null );
        }
        catch ( Exception e )
        {
            Logger.warnStackTrace( e );
            PolicyUtils2.writeLog( context, "3109",
                    "ExternalStorageEncrypted" );
        }
    }
}
