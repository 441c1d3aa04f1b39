package jp.co.quarorex.sppm.app_control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.ListView;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jp.co.quarorex.android.mdm.application.EliminateAppJob;
import jp.co.quarorex.sppm_setup.R;
import testsupport.ActivatedDevice;
import testsupport.MdmServerStandIn;

/** Eliminate apps: apps the home policy names for removal are put before the user until removed. */
@RunWith(RobolectricTestRunner.class)
public class EliminateAppsTest {

    @Test
    public void appNamedForRemovalIsNotifiedListedAndSentToTheUninstaller() throws Exception {
        MdmServerStandIn server = new MdmServerStandIn("eliminate");
        Application app;
        try {
            app = ActivatedDevice.setUp(server, false);
            PackageInfo bad = new PackageInfo();
            bad.packageName = "com.example.bad";
            bad.applicationInfo = new ApplicationInfo();
            bad.applicationInfo.packageName = bad.packageName;
            bad.applicationInfo.nonLocalizedLabel = "Bad App";
            shadowOf(app.getPackageManager()).installPackage(bad);
            String home = "[whitelist]false\n[packages]\ncom.example.none\n[eliminate]\ncom.example.bad";
            server.reply("GetHomePolicy", "status", "0");
            server.reply("GetHomePolicy", "homepolicy", home);
            ActivatedDevice.policyCheck(server, "[SYSTEMPOLICY-START]\nHOMESCREEN="
                    + String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(home.getBytes("Shift_JIS"))))
                    + "\n[SYSTEMPOLICY-END]\n");
        } finally {
            server.close();
        }

        // The scan the policy scheduled runs.
        EliminateAppJob job = Robolectric.buildService(EliminateAppJob.class).create().get();
        job.onStartJob(null);
        Intent list = null;
        try {
            for (int i = 0; i < 300 && list == null; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
                for (Intent a; list == null && (a = shadowOf(app).getNextStartedActivity()) != null; ) {
                    if (a.getComponent() != null && a.getComponent().getClassName().equals(EliminateAppsActivity.class.getName())) {
                        list = a;
                    }
                }
            }
        } finally {
            job.onStopJob(null);
        }
        assertNotNull("no list of apps to remove", list);
        assertTrue(shadowOf(app.getSystemService(NotificationManager.class)).size() > 0);

        EliminateAppsActivity screen = Robolectric.buildActivity(EliminateAppsActivity.class, list).setup().get();
        ListView apps = screen.findViewById(R.id.eliminate_app_list);
        assertEquals(1, apps.getAdapter().getCount());
        apps.performItemClick(apps.getAdapter().getView(0, null, apps), 0, 0);
        Intent delete = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:com.example.bad", delete.getDataString());
    }
}
