package jp.co.quarorex.sppm_setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;

import app.util.ProtectionStep;
import jp.co.quarorex.sppm.device_control.DeviceReceiver;
import jp.co.quarorex.sppm.policystore.PolicyStore;
import jp.co.quarorex.sppm.preferences.DeviceInfoPrefs;
import jp.co.quarorex.sppm.preferences.ServerInfo;
import testsupport.ActivatedDevice;
import testsupport.MdmServerStandIn;

/**
 * Permissions: the watch service that sends the user back to the request screen when a permission
 * the app needs is missing, and the request screen's answer to the user's choices.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionsTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The user granted everything on the setup screens.
        String[] requested = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(app).grantPermissions(requested);
        ShadowSettings.setCanDrawOverlays(true);
        AppOpsManager appOps = app.getSystemService(AppOpsManager.class);
        for (String op : new String[] {AppOpsManager.OPSTR_GET_USAGE_STATS, AppOpsManager.OPSTR_WRITE_SETTINGS}) {
            shadowOf(appOps).setMode(op, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        }
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationPolicyAccessGranted(true);
    }

    @Test
    public void aPermissionTakenBackBringsTheRequestScreenAgain() throws Exception {
        storeActivatedState();
        // The user takes a permission back in the system settings.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_CONTACTS);

        PermissionsService.start(app);
        Intent started = nextService(PermissionsService.class);
        ServiceController<PermissionsService> service =
                Robolectric.buildService(PermissionsService.class, started).create().startCommand(0, 1);
        Intent screen = null;
        for (int i = 0; i < 500 && screen == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            screen = nextActivity(PermissionsRequestActivity.class);
        }
        service.destroy();
        assertTrue("the request screen comes up", screen != null);

        // The screen asks for what is missing; granted, it closes and setup goes on no further.
        PermissionsRequestActivity activity = Robolectric.buildActivity(PermissionsRequestActivity.class, screen).setup().get();
        activity.findViewById(R.id.btnContinue).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.WRITE_CONTACTS));
        shadowOf(app).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        assertTrue(activity.isFinishing());
        assertNull(nextActivity(LicenseInputActivity.class));
    }

    @Test
    public void aProfileOwnerIsAskedByNotificationNotByAScreen() throws Exception {
        storeActivatedState();
        ComponentName admin = new ComponentName(app, DeviceReceiver.class);
        shadowOf(app.getSystemService(DevicePolicyManager.class)).setProfileOwner(admin);
        // The user turned the overlay access off.
        ShadowSettings.setCanDrawOverlays(false);

        ServiceController<PermissionsService> service =
                Robolectric.buildService(PermissionsService.class).create().startCommand(0, 1);
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        Notification posted = null;
        for (int i = 0; i < 500 && posted == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            posted = shadowOf(notifications).getNotification(ProtectionStep.PermissionQ.position());
        }
        service.destroy();
        assertNotNull("the notification is posted", posted);
        assertNull(nextActivity(PermissionsRequestActivity.class));
        Intent tapped = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(PermissionsRequestActivity.class.getName(), tapped.getComponent().getClassName());

        // Opened from the notification with the access granted, the screen removes the notification.
        ShadowSettings.setCanDrawOverlays(true);
        PermissionsRequestActivity activity = Robolectric.buildActivity(PermissionsRequestActivity.class, tapped).setup().get();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(notifications).getNotification(ProtectionStep.PermissionQ.position()));
    }

    @Test
    public void withoutALicenceTheServiceStopsItself() throws Exception {
        ServiceController<PermissionsService> service =
                Robolectric.buildService(PermissionsService.class).create().startCommand(0, 1);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void aPermanentDenialSendsTheUserToTheAppDetailsSettings() throws Exception {
        // The host's settings app shows the app details.
        IntentFilter details = new IntentFilter(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        details.addDataScheme("package");
        ComponentName settings = new ComponentName("com.android.settings", "com.android.settings.AppDetails");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(settings);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(settings, details);
        shadowOf(app).denyPermissions(Manifest.permission.READ_CONTACTS);

        PermissionsRequestActivity activity = Robolectric.buildActivity(PermissionsRequestActivity.class).setup().get();
        activity.findViewById(R.id.btnContinue).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        // "Don't ask again": the system shows no rationale any more.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next.getAction());
        assertEquals("package:" + app.getPackageName(), next.getDataString());
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void withAppMonitoringOnAndUsageAccessGrantedTheScreenCompletes() throws Exception {
        try (MdmServerStandIn server = new MdmServerStandIn("permissions")) {
            ActivatedDevice.activated(server);
            ActivatedDevice.policyCheck(server, "[DEVICEPOLICY-START]\nAPP_MONITORING=1\n[DEVICEPOLICY-END]\n");
        }
        assertTrue("app monitoring is on", new PolicyStore(app).getDevPolicy().isAppMonitoring());

        PermissionsRequestActivity activity = Robolectric.buildActivity(PermissionsRequestActivity.class).setup().get();
        assertTrue("nothing is missing, so the screen completes", activity.isFinishing());
    }

    /** What a successful activation and device entry store. */
    private void storeActivatedState() {
        DeviceInfoPrefs prefs = new DeviceInfoPrefs(app);
        prefs.setLicenseKey("LK0001");
        prefs.setDeviceEntryStatus(true);
        prefs.commit2();
        ServerInfo info = new ServerInfo(app);
        info.setServerAddress("http://127.0.0.1:9/sppm4a/");
        info.setRegistered(true);
        info.commit2();
    }

    private Intent nextService(Class<?> type) {
        Intent next;
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                return next;
            }
        }
        return null;
    }

    private Intent nextActivity(Class<?> type) {
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                return next;
            }
        }
        return null;
    }
}
