/*
 * Keeps track of this app's runtime permissions in the background and supplies the permission
 * helpers PermissionsRequestActivity uses. start puts the app into foreground mode when needed and
 * then starts the service. onCreate takes a snapshot of each required permission into
 * permissionStates and registers a preference listener and a permission broadcast receiver.
 * onStartCommand stops the service when there is no license key and the device is not an
 * affiliated managed profile; otherwise it schedules periodic tasks on one Timer. release undoes
 * the registrations and cancels that Timer.
 */
package jp.co.quarorex.sppm_setup;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

import jp.co.quarorex.android.mdm.RestartableService;
import jp.co.quarorex.android.mdm.permissions.PermissionsBroadcast;
import jp.co.quarorex.android.mdm.permissions.PermissionsBroadcastRegistry;
import jp.co.quarorex.sppm.device_control.DevicePolicyController;
import jp.co.quarorex.sppm.preferences.DeviceInfoPrefs;
import app.util.PolicyUtils2;

public class PermissionsService
        extends RestartableService
{
    final PermissionsService self = this;

    /**
     * Maps each required permission name to the Boolean result of hasAllPermissions for that one
     * permission. Writes are done while synchronized on the map.
     */
    final Map permissionStates = new HashMap();
    private Timer pollTimer;

    /**
     * Added only below API 29, by getRequiredPermissions.
     */
    private static final String[] outgoingCallPermissions = {
            Manifest.permission.PROCESS_OUTGOING_CALLS
    };

    /**
     * The base list. Its order is the order in which permissions are checked and requested.
     */
    private static final String[] requiredPermissions = {
            Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.WRITE_CALENDAR,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_CALL_LOG,
            Manifest.permission.WRITE_CALL_LOG,
            Manifest.permission.READ_CALENDAR,
            Manifest.permission.READ_CONTACTS,
    };


    /**
     * Returns null when no activity can show the app details screen.
     */
    public static Intent createAppSettingsIntent(Context context) {
        String packageName = context.getPackageName();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", packageName, null));
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
        if (info == null) {
            return null;
        }
        return intent;
    }


    /**
     * Builds a new array on each call. For example, API 28 gives the 10 base entries plus
     * PROCESS_OUTGOING_CALLS, 11 in all, while API 29+ gives 10.
     */
    static String[] getRequiredPermissions() {
        ArrayList permissions = new ArrayList();
        permissions.addAll(Arrays.asList(requiredPermissions));

        if( android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            permissions.addAll(Arrays.asList(outgoingCallPermissions));
        }

        return (String[])permissions.toArray(new String[permissions.size()]);
    }


    /**
     * Returns false at the first permission that is neither granted nor exempt, and true
     * otherwise, including for an empty argument list. Fine or coarse location is exempt until
     * legacy setup completes, call-log read/write until setup completes, and
     * PROCESS_OUTGOING_CALLS on API 29+. For example, READ_CALL_LOG denied before setup completes
     * does not cause false.
     */
    public static boolean hasAllPermissions(Context context,
                                            String ...permissions) {
        DevicePolicyController controller = new DevicePolicyController(context);
        int grantState;
        for (String permission : permissions) {
            // The profile-owner test is repeated for every permission. A profile owner uses
            // ContextCompat, and others use PermissionChecker, which also checks app-ops.
            grantState = ((controller.isProfileOwner()) ?
                    androidx.core.content.ContextCompat.checkSelfPermission(context, permission) :
                    androidx.core.content.PermissionChecker.checkSelfPermission(context, permission));
            if ((grantState != PackageManager.PERMISSION_GRANTED) &&
                    (!((Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)
                            || Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission))
                             && !controller.isLegacySetupComplete())

                            &&
                       (!((Manifest.permission.READ_CALL_LOG.equals(permission) ||
                            Manifest.permission.WRITE_CALL_LOG.equals(permission)) &&
                            !controller.isSetupComplete())) &&
                       (!(Manifest.permission.PROCESS_OUTGOING_CALLS.equals(permission) &&
                            Build.VERSION_CODES.Q <= android.os.Build.VERSION.SDK_INT)))
                    )   {
                return false;
            }
        }

        return true;
    }

    private void cancelPollTimer() {
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer.purge();
        }
    }


    /**
     * Does nothing below Lollipop. The foreground service is started first when it is not running.
     */
    public static void start(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;

        if (!PolicyUtils2.shouldRestartForeground(context)) {
            PolicyUtils2.startForegroundByMode(context);
        }
        Intent intent = new Intent(context, PermissionsService.class);
        context.startService(intent);
    }


    DeviceInfoPrefs preferences;
    private PermissionsBroadcast.PermissionsBroadcastReceiver permissionReceiver =
            new PermissionsReceiver(this);

    private final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener =
            new PermissionsPreferenceListener(this);


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    /**
     * The service is restarted only while a license key is stored.
     */
    @Override
    protected boolean shouldRestart() {
        return !TextUtils.isEmpty(preferences.getLicenseKey());
    }


    /**
     * Undoes what onCreate registered and stops the timer that onStartCommand created.
     */
    @Override
    public void release() {
        PermissionsBroadcastRegistry.unregister(self, permissionReceiver);
        preferences.unregisterListener(preferenceListener);
        cancelPollTimer();
    }


    @Override
    public void onCreate() {
        preferences = new DeviceInfoPrefs(self);
        preferences.registerListener(preferenceListener);

        // Initial snapshot of the grant state, one entry per required permission for the current
        // API level.
        synchronized (permissionStates) {
            for (String permission : getRequiredPermissions()) {
                permissionStates.put(permission, hasAllPermissions(self, permission));
            }
        }

        PermissionsBroadcastRegistry.register(self, permissionReceiver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
       DevicePolicyController controller = new DevicePolicyController(self);
        // With no license key outside an affiliated managed profile, the service stops.
        // START_NOT_STICKY keeps the system from recreating it.
        if (TextUtils.isEmpty(preferences.getLicenseKey()) &&
                !(controller.isManagedProfileWithAffiliation())) {
            preferences.unregisterListener(preferenceListener);
            stopSelf();
            return START_NOT_STICKY;
        }

        // onStartCommand runs on every startService call, so the previous timer is cancelled and a
        // new one built instead of stacking tasks.
        cancelPollTimer();
        pollTimer = new Timer();
        // All tasks share this Timer's single thread, so they run one at a time and a slow task
        // delays the others. This one starts at once and repeats every 30 seconds.
        pollTimer.schedule(new AppControlCheckTask(self), 0L,
                TimeUnit.SECONDS.toMillis(30L));
        // The permission tasks run only on API 23+, where runtime permissions exist: a check every
        // minute and a monitor every 10 seconds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pollTimer.schedule(new PermissionsCheckTask(self), 0L,
                    TimeUnit.MINUTES.toMillis(1L));
            pollTimer.schedule(new PermissionsMonitorTask(self), 0L,
                    TimeUnit.SECONDS.toMillis(10L));
        }

        // START_STICKY asks the system to recreate the service if it is killed.
        return START_STICKY;
    }

}
