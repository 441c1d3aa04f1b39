/*
 * Shows the permission groups this app still lacks and leads the user through granting them.
 * Runtime permissions go through the system request dialog, and overlay, write-settings,
 * usage-access and notification-policy access each open a settings screen, always in that order.
 * refreshPermissionList rebuilds the shared permissionGroups list (rows to display) and
 * missingPermissions list (names to request) on every resume and after every request result, and
 * it completes setup and closes the screen once nothing is missing. onCreate starts a Timer that
 * runs PermissionCheckTask at once and then every 5 seconds; finish and onDestroy cancel it. start
 * either launches the screen or, for a profile owner on API 29+ called from a non-activity
 * context, posts a notification that carries the launch intent.
 */
package jp.co.quarorex.sppm_setup;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

import jp.co.quarorex.android.mdm.permissions.PermissionsBroadcastRegistry;
import jp.co.quarorex.sppm.app_control.AppControlHelper;
import jp.co.quarorex.sppm.device_control.DevicePolicyController;
import jp.co.quarorex.sppm.monitoring.MonitoringScheduler;
import jp.co.quarorex.sppm.preferences.DeviceInfoPrefs;
import jp.co.quarorex.sppm.preferences.KittingInfoPreferences;
import jp.co.quarorex.sppm.preferences.PermissionNoticeInfo;
import jp.co.quarorex.sppm.preferences.ServerInfo;
import app.util.PolicyUtils2;
import app.util.ProtectionStep;

public class PermissionsRequestActivity
        extends Activity
        implements View.OnClickListener
{

    /**
     * The "package:" Uri for this package, so the overlay and write-settings screens open on this
     * app's own entry rather than on a list of apps.
     */
    private static final Uri packageUri = Uri.fromParts("package", "jp.co.quarorex.sppm_setup", null);

    final PermissionsRequestActivity self = this;
    /**
     * PermissionGroupInfo rows shown in the list view. refreshPermissionList also uses this list
     * as its lock.
     */
    private final List permissionGroups = new ArrayList();
    /**
     * Permission names still missing, including the four special-access names. onClick passes the
     * whole list to requestPermissions, and onRequestPermissionsResult ignores the results for the
     * special entries.
     */
    private final List missingPermissions = new ArrayList();
    private Timer refreshTimer;
    /**
     * The intent that started this screen, saved in onCreate and passed on to
     * LicenseInputActivity.start by completeSetup.
     */
    private Intent launchIntent;

    /**
     * Copies the extras of intent when it is non-null. From a non-activity context the launch
     * needs FLAG_ACTIVITY_NEW_TASK. In that case a profile owner on API 29+ gets a notification
     * instead, with id ProtectionStep.PermissionQ.position(), and completeSetup cancels that same
     * id.
     */
    public static void start(Context context, Intent intent) {
        Intent launch = new Intent(context, PermissionsRequestActivity.class);
        if ( intent != null ) launch.putExtras(intent);
        if (!(context instanceof Activity)) {
            launch.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            if ((new DevicePolicyController(context)).isProfileOwner() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Notification notify = PolicyUtils2.buildNotificationWithIntent(context, launch, 333, context.getString(R.string.notify_delivery_permission), ChannelType.SUPPORT.getChannelId(), PendingIntent.FLAG_UPDATE_CURRENT);
                ((NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(ProtectionStep.PermissionQ.position(), notify);
                return;
            }
        }
        // Activity contexts, and non-activity contexts that are not profile owners on API 29+,
        // launch directly through AppLaunchGuard.
        new AppLaunchGuard(context).launchIntent(launch);
    }

    /**
     * True if any required runtime permission (after the exemptions in hasAllPermissions) or any
     * of the four special accesses is missing. Unlike refreshPermissionList, it does not consider
     * zero-touch enrollment or PermissionNoticeInfo.
     */
    public static boolean needsPermissionRequest(Context context) {
        return !PermissionsService.hasAllPermissions(context, PermissionsService.getRequiredPermissions()) ||
                AppControlHelper.lacksOverlayPermission(context) ||
                needsUsageAccess(context) ||
                AppControlHelper.lacksWriteSettingsPermission(context) ||
                AppControlHelper.lacksNotificationPolicyAccess(context)
                ;
    }

    /**
     * True when the usage-stats permission is needed, or app monitoring is enabled without usage
     * access.
     */
    private static boolean needsUsageAccess(Context context) {
        return AppControlHelper.needsUsageStatsPermission(context) ||
                (MonitoringScheduler.isAppMonitoringEnabled(context) && !AppControlHelper.hasUsageStatsAccess(context))
                ;
    }

    /**
     * Safe to call before a timer exists. A cancelled Timer cannot schedule again, which is why
     * onCreate creates a new one after calling this.
     */
    private void cancelTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer.purge();
        }
    }

    /**
     * Resolves the intent first. A device with no matching settings screen gets a long toast
     * instead of an ActivityNotFoundException. Returning from the screen triggers onResume, which
     * refreshes the list.
     */
    private void startSettingsIntent(Intent intent) {
        PackageManager packageManager = getPackageManager();
        if (intent.resolveActivity(packageManager) != null) {
            startActivityForResult(intent, 1);
        } else{
            String mes = getString(R.string.permission_setting_not_found, getString(R.string.incompatible_device));
            Context context = getApplicationContext();
            Toast toast = Toast.makeText(context, mes, Toast.LENGTH_LONG);
            toast.show();
        }
    }


    private void refreshPermissionList() {

        // Both lists are cleared and refilled inside this block, so no other holder of the lock
        // sees them half built.
        synchronized(permissionGroups) {
            ListView listView = (ListView) findViewById(R.id.listView);
            permissionGroups.clear();
            missingPermissions.clear();
            PackageManager packageManager = getPackageManager();
            DevicePolicyController policyController = new DevicePolicyController(this);

            for (final String permission : PermissionsService.getRequiredPermissions()) {
                // A profile owner uses ContextCompat. Other callers use PermissionChecker, which
                // also treats a denied app-op as not granted.
                if (((policyController.isProfileOwner()) ?
                        androidx.core.content.ContextCompat.checkSelfPermission(self, permission) :
                        androidx.core.content.PermissionChecker.checkSelfPermission(self, permission)) != PackageManager.PERMISSION_GRANTED
                )
                {
                    // Same exemptions as hasAllPermissions: fine location before legacy setup
                    // completes, and call-log read/write before setup completes. Exempt
                    // permissions get neither a row nor a request.
                    if ((Manifest.permission.ACCESS_FINE_LOCATION.equals(permission) &&
                            !policyController.isLegacySetupComplete()) ||

                            (Manifest.permission.READ_CALL_LOG.equals(permission) &&
                            !policyController.isSetupComplete())  ||

                            (Manifest.permission.WRITE_CALL_LOG.equals(permission) &&
                            !policyController.isSetupComplete())
                    )
                    {

                        continue;
                    }

                    // Added before the group lookup, so the permission is still requested even if
                    // its group cannot be found and gets no row.
                    missingPermissions.add(permission);

                    try {
                        PermissionGroupInfo permGroup = packageManager
                                .getPermissionGroupInfo(packageManager.getPermissionInfo(permission, 0)
                                        .group, 0);


                        // From API 29 a permission's group may carry no description and no icon.
                        // In that case the group is looked up by the name PermissionGroup maps
                        // it to, when there is a mapping.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && permGroup.descriptionRes <= 0 && permGroup.icon <= 0) {
                            PermissionGroup policyEventListener =  PermissionGroup.findByPermission(permission);
                            if (policyEventListener != null) {
                                permGroup = packageManager
                                        .getPermissionGroupInfo(policyEventListener.getGroupName(), 0);
                            }
                        }

                        // Rows are deduplicated by display label. For example, READ_CONTACTS and
                        // WRITE_CONTACTS share a group and yield a single row. The scan runs to
                        // the end, and only the flag matters.
                        boolean matched = false;
                        for( Iterator iterator = permissionGroups.iterator(); iterator.hasNext();)
                        {
                            PermissionGroupInfo perm = (PermissionGroupInfo)iterator.next();
                            if (perm.loadLabel(packageManager).equals(permGroup.loadLabel(packageManager)))
                                {
                                    matched = true;
                                }
                        }
                        if (!matched) {
                            permissionGroups.add(permGroup);
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
            final ServerInfo serverInfo = new ServerInfo(self);
            final KittingInfoPreferences preferences = new KittingInfoPreferences(this);

            // For a zero-touch enrollment that is not yet registered, the special-access rows are
            // left out, so only runtime permissions decide whether the screen closes.
            if( preferences.isZeroTouchEnrollment() && !serverInfo.isRegistered()) {
            } else {
                if (AppControlHelper.lacksOverlayPermission(this)) {
                    missingPermissions.add(Manifest.permission.SYSTEM_ALERT_WINDOW);
                    try {
                        // App-defined permission groups supply the row for each special access. If
                        // a group is missing, only the row is lost, because the name is already in
                        // missingPermissions.
                        PermissionGroupInfo permGroup =
                                packageManager.getPermissionGroupInfo(
                                        "jp.co.quarorex.sppm_setup.permission-group.DISPLAY", 0);
                        permissionGroups.add(permGroup);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                if (AppControlHelper.lacksWriteSettingsPermission(this)) {
                    missingPermissions.add(Manifest.permission.WRITE_SETTINGS);
                    try {
                        PermissionGroupInfo permGroup =
                                packageManager.getPermissionGroupInfo("jp.co.quarorex.sppm_setup.permission-group.SETTINGS", 0);
                        permissionGroups.add(permGroup);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                // The usage-access row is hidden when the notice requires usage stats and the app
                // is device or profile owner. For example, a device owner with that notice and no
                // usage access gets no row, although onClick still opens usage-access settings
                // because it checks needsUsageAccess alone.
                if (needsUsageAccess(self) && (!((new PermissionNoticeInfo(this)).isRequireUsageStats() && policyController.isDeviceOrProfileOwner()))) {
                    missingPermissions.add(Manifest.permission.PACKAGE_USAGE_STATS);
                    try {
                        PermissionGroupInfo permGroup =
                                packageManager.getPermissionGroupInfo("jp.co.quarorex.sppm_setup.permission-group.APP_INFO", 0);
                        permissionGroups.add(permGroup);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                if (AppControlHelper.lacksNotificationPolicyAccess(this)) {
                    missingPermissions.add(Manifest.permission.ACCESS_NOTIFICATION_POLICY);
                    try {
                        PermissionGroupInfo permGroup =
                                packageManager.getPermissionGroupInfo("jp.co.quarorex.sppm_setup.permission-group.NOTIFICATION", 0);
                        permissionGroups.add(permGroup);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
            // A new adapter is built over the same list on every refresh, and the empty view is
            // shown when the list has no rows.
            listView.setAdapter(new PermissionGroupAdapter(this, permissionGroups));
            listView.setEmptyView(findViewById(R.id.emptyList));

            // Nothing left to grant, so setup moves on and the screen closes, whether this was
            // reached from onResume or from a permission result.
            if (missingPermissions.isEmpty()) {
                completeSetup();
                finish();
            }
        }
    }

    /**
     * Used after a "don't ask again" denial, when the app details screen is the only place left to
     * grant the permission.
     */
    public void openAppSettings() {
        Toast.makeText(this, R.string.permissions_error_desc, Toast.LENGTH_LONG).show();
        startActivity(PermissionsService.createAppSettingsIntent(this));
    }

    /**
     * The timer is also stopped here, so no more checks are scheduled once the screen is closing.
     */
    @Override
    public void finish() {
        super.finish();
        cancelTimer();
    }


    /**
     * Cancels the notification that start posts, under the same condition (profile owner on API
     * 29+) and with the same id.
     */
    public void completeSetup() {
        DevicePolicyController policyController = new DevicePolicyController(self);
        if( policyController.isProfileOwner() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            NotificationManager mNotificationManager = ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE));
            if (mNotificationManager != null) {
                mNotificationManager.cancel(ProtectionStep.PermissionQ.position());
            }
        }

        // An affiliated managed profile skips the license step entirely.
        if (policyController.isManagedProfileWithAffiliation()) {
            finish();
            return;
        }
        DeviceInfoPrefs preference = new DeviceInfoPrefs(this);
        // Without a stored license key, setup continues on the license input screen before this
        // one closes.
        if (TextUtils.isEmpty(preference.getLicenseKey())) {
            LicenseInputActivity.start(this, launchIntent);
        }
        finish();
    }

    /**
     * Each tap performs one step, the first that applies in this order: runtime request,
     * zero-touch completion, overlay, write settings, usage access, notification policy, otherwise
     * close.
     */
    @Override
    public void onClick(View view) {
        final ServerInfo serverInfo = new ServerInfo(this);
        final KittingInfoPreferences preferences = new KittingInfoPreferences(this);

        if (!PermissionsService.hasAllPermissions(this, PermissionsService.getRequiredPermissions())) {
            String[] permissions = (String[]) missingPermissions.toArray(new String[missingPermissions.size()]);
            // Request code 1 is the one onRequestPermissionsResult acts on.
            ActivityCompat.requestPermissions(this, permissions,
                            1);

        }
        else if (preferences.isZeroTouchEnrollment()  && !serverInfo.isRegistered()) {
            completeSetup();
            finish();
        } else if (AppControlHelper.lacksOverlayPermission(this)) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, packageUri);
            // NO_HISTORY keeps the settings screen off the back stack once the user leaves it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            startSettingsIntent(intent);

        } else if (AppControlHelper.lacksWriteSettingsPermission(this)) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, packageUri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            startSettingsIntent(intent);

        } else if (needsUsageAccess(self)) {
            // Usage-access settings take no package data and open on the general list of apps.
            Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            startSettingsIntent(intent);
        } else if (AppControlHelper.lacksNotificationPolicyAccess(this)) {
            Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            startSettingsIntent(intent);

        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_request);
        View continueBtn = findViewById(R.id.btnContinue);
        continueBtn.setOnClickListener(this);
        launchIntent = getIntent();
        // Clears any earlier timer before making a new one, so at most one check task is scheduled
        // per activity.
        cancelTimer();
        refreshTimer = new Timer();
        // Zero delay, then a 5-second period.
        refreshTimer.schedule(new PermissionCheckTask(PermissionsRequestActivity.this), 0L,
                TimeUnit.SECONDS.toMillis(5L));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelTimer();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
            String[] permissions,
            int[] grantResults
    ) {
        // Refreshed first so the list reflects the new grants. If nothing is missing any more,
        // this alone completes setup and finishes.
        refreshPermissionList();
        if (requestCode == 1)
        {
            HashMap granted = new HashMap();

            boolean denied = false;
            boolean alwaysDenied = false;

            for (int i = 0; i < permissions.length; i++) {
                // The four special accesses cannot be granted through this dialog, so their
                // results are skipped.
                if (permissions[i].equals(Manifest.permission.SYSTEM_ALERT_WINDOW) ||
                        permissions[i].equals(Manifest.permission.PACKAGE_USAGE_STATS) ||
                        permissions[i].equals(Manifest.permission.WRITE_SETTINGS) ||
                        permissions[i].equals(Manifest.permission.ACCESS_NOTIFICATION_POLICY))
                {
                } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    denied = true;
                    // A denial with no rationale to show means "don't ask again" was chosen, or
                    // the permission is blocked, so asking again would do nothing.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                        alwaysDenied = true;
                    }
                } else if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    granted.put(permissions[i], Boolean.TRUE);
                }
            }

            if (alwaysDenied) {
                openAppSettings();
                return;
            }

            ServerInfo serverInfo = new ServerInfo(this);
            KittingInfoPreferences preferences = new KittingInfoPreferences(this);

            // After runtime results, moves straight on to the first missing special access, in the
            // same order as onClick, unless this is an unregistered zero-touch enrollment.
            if (
                    !preferences.isZeroTouchEnrollment()  ||
                    serverInfo.isRegistered())
            {
                if (AppControlHelper.lacksOverlayPermission(this)) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, packageUri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    startSettingsIntent(intent);
                    return;
                } else if (AppControlHelper.lacksWriteSettingsPermission(this)) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, packageUri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    startSettingsIntent(intent);
                    return;
                } else if (needsUsageAccess(self)) {
                    Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    startSettingsIntent(intent);
                    return;
                } else if (AppControlHelper.lacksNotificationPolicyAccess(this)) {
                    Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    startSettingsIntent(intent);
                    return;
                }
            }

            // Any runtime denial leaves the screen open for another tap on continue.
            if (!denied) {
                completeSetup();
                finish();
            }

            // Broadcasts a map of each newly granted permission name to TRUE, even when setup was
            // completed just above.
            if (!granted.isEmpty()) {
                PermissionsBroadcastRegistry.send(self, granted);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshPermissionList();
    }

    @Override
    protected void onUserLeaveHint()
    {
        super.onUserLeaveHint();
    }

}
