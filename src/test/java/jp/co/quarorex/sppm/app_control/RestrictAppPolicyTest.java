package jp.co.quarorex.sppm.app_control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import java.math.BigInteger;
import java.security.MessageDigest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.quarorex.android.mdm.application.RestrictAppJob;
import jp.co.quarorex.sppm_setup.R;
import testsupport.ActivatedDevice;
import testsupport.MdmServerStandIn;

/**
 * App restriction: the home policy that a policy check brings from the server, stored in the
 * restrict-app provider and applied by the device owner.
 */
@RunWith(RobolectricTestRunner.class)
public class RestrictAppPolicyTest {

    private MdmServerStandIn server;
    private Application app;
    private ComponentName admin;

    @Before
    public void startServer() throws Exception {
        server = new MdmServerStandIn("restrict-app");
        admin = ActivatedDevice.admin();
    }

    @After
    public void stop() {
        server.close();
    }

    @Test
    public void policyCheckStoresTheHomePolicyAndHidesLauncherAppsOffTheWhitelist() throws Exception {
        app = ActivatedDevice.setUp(server, true);
        homePolicyCheck();

        try (Cursor policy = app.getContentResolver().query(
                Uri.parse("content://jp.co.quarorex.sppm.restrictapp/policy"), null, null, null, null)) {
            assertTrue(policy.moveToFirst());
            assertEquals("WHITELIST", policy.getString(policy.getColumnIndexOrThrow("type")));
            assertEquals(md5("[whitelist]true\n[packages]\ncom.example.allowed"), policy.getString(policy.getColumnIndexOrThrow("hash")));
        }
        DevicePolicyManager dpm = app.getSystemService(DevicePolicyManager.class);
        assertTrue(dpm.isApplicationHidden(admin, "com.example.other"));
        assertFalse(dpm.isApplicationHidden(admin, "com.example.allowed"));
    }

    @Test
    public void appInstalledLaterOffTheWhitelistIsHiddenToo() throws Exception {
        app = ActivatedDevice.setUp(server, true);
        homePolicyCheck();

        install("com.example.newer");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.newer")));
        shadowOf(Looper.getMainLooper()).idle();
        boolean ran = false;
        for (Intent s; (s = shadowOf(app).getNextStartedService()) != null; ) {
            if (s.getComponent() != null && s.getComponent().getClassName().equals(PackageChangedEventService.class.getName())) {
                Robolectric.buildService(PackageChangedEventService.class, s).create().get().onHandleIntent(s);
                ran = true;
            }
        }
        assertTrue("the package change was not handled", ran);
        assertTrue(app.getSystemService(DevicePolicyManager.class).isApplicationHidden(admin, "com.example.newer"));
    }

    @Test
    public void withoutOwnerTheAppOffTheWhitelistIsBlockedWhenItComesToTheFront() throws Exception {
        app = ActivatedDevice.setUp(server, false);
        homePolicyCheck();

        // The foreground watch the policy scheduled runs; the user opens the app that is not allowed.
        RestrictAppJob job = Robolectric.buildService(RestrictAppJob.class).create().get();
        job.onStartJob(null);
        UsageStatsManager usage = app.getSystemService(UsageStatsManager.class);
        shadowOf(usage).addEvent("com.example.other", System.currentTimeMillis() - 1000, UsageEvents.Event.MOVE_TO_FOREGROUND);
        Intent blocked = null;
        try {
            for (int i = 0; i < 300 && blocked == null; i++) {
                Thread.sleep(100);
                for (Intent a; blocked == null && (a = shadowOf(app).getNextStartedActivity()) != null; ) {
                    if (a.getComponent() != null && a.getComponent().getClassName().equals(RestrictAppActivity.class.getName())) {
                        blocked = a;
                    }
                }
            }
        } finally {
            job.onStopJob(null);
        }
        assertNotNull("the app was not blocked", blocked);

        RestrictAppActivity screen = Robolectric.buildActivity(RestrictAppActivity.class, blocked).setup().get();
        assertEquals("com.example.other", ((TextView) screen.findViewById(R.id.restrict_app_package)).getText().toString());
        String reason = ((TextView) screen.findViewById(R.id.restrict_app_reason)).getText().toString();
        assertTrue(reason, reason.contains(app.getString(RestrictReason.APPLICATON_RESTRICTIONS.getMessageResId())));
    }

    @Test
    public void theLockTaskOverlayServiceComesBackAfterItStopsOnlyWhileTheScreenIsPinned() {
        Application context = RuntimeEnvironment.getApplication();
        ActivityManager am = context.getSystemService(ActivityManager.class);
        shadowOf(am).setLockTaskModeState(ActivityManager.LOCK_TASK_MODE_LOCKED);
        Robolectric.buildService(LockTaskModeDisabler.class).create().destroy();
        assertFalse("the device owner's own lock task is no pinned screen", startedAgain(context));

        shadowOf(am).setLockTaskModeState(ActivityManager.LOCK_TASK_MODE_PINNED);
        Robolectric.buildService(LockTaskModeDisabler.class).create().destroy();
        assertTrue(startedAgain(context));
    }

    private static boolean startedAgain(Application context) {
        boolean started = false;
        for (Intent next; (next = shadowOf(context).getNextStartedService()) != null; ) {
            started |= LockTaskModeDisabler.class.getName().equals(next.getComponent().getClassName());
        }
        return started;
    }

    /** A launcher app off the whitelist and one on it; the server's home policy arrives with a policy check. */
    private void homePolicyCheck() throws Exception {
        install("com.example.allowed");
        install("com.example.other");
        String home = "[whitelist]true\n[packages]\ncom.example.allowed";
        server.reply("GetHomePolicy", "status", "0");
        server.reply("GetHomePolicy", "homepolicy", home);
        ActivatedDevice.policyCheck(server, "[SYSTEMPOLICY-START]\nHOMESCREEN=" + md5(home) + "\n[SYSTEMPOLICY-END]\n");
    }

    /** Installs an app with an activity in the launcher. */
    private void install(String pkg) throws Exception {
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    private static String md5(String text) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes("Shift_JIS"))));
    }
}
