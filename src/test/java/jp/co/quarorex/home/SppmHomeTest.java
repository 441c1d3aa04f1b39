package jp.co.quarorex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.quarorex.sppm.connect.ConnectionType;
import jp.co.quarorex.sppm.connect.PolicyCheckJob;
import jp.co.quarorex.sppm.connect.PolicyCheckTrigger;
import jp.co.quarorex.sppm.preferences.DeviceInfoPrefs;
import jp.co.quarorex.sppm.preferences.ServerInfo;
import testsupport.MdmServerStandIn;

/**
 * The business home: a home policy from the server turns it on, and it lists the apps the policy
 * allows.
 */
@RunWith(RobolectricTestRunner.class)
public class SppmHomeTest {

    private MdmServerStandIn server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new MdmServerStandIn("home");
        app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "4f3c2b1a09e8d7c6");
        // What a successful activation and device entry store.
        DeviceInfoPrefs prefs = new DeviceInfoPrefs(app);
        prefs.setLicenseKey("LK0001");
        prefs.setDeviceEntryStatus(true);
        prefs.commit2();
        ServerInfo info = new ServerInfo(app);
        info.setServerAddress(server.address());
        info.setRegistered(true);
        info.commit2();
        server.reply("GetFileList", "status", "0");
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void theHomePolicyTurnsTheHomeOnAndItListsTheAllowedApps() throws Exception {
        install("com.example.allowed", "Allowed App");
        install("com.example.other", "Other App");
        ComponentName home = new ComponentName(app, SppmHome.class);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, enabledState(home));

        String homePolicy = "[whitelist]true\n[packages]\ncom.example.allowed";
        server.reply("GetHomePolicy", "status", "0");
        server.reply("GetHomePolicy", "homepolicy", homePolicy);
        policyCheck("[SYSTEMPOLICY-START]\nHOMESCREEN=" + md5(homePolicy) + "\n[SYSTEMPOLICY-END]\n");
        assertEquals(1, server.requests("GetHomePolicy"));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, enabledState(home));

        // The home key now leads to the business home.
        Intent homeKey = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        List<ResolveInfo> homes = app.getPackageManager().queryIntentActivities(homeKey, 0);
        boolean found = false;
        for (ResolveInfo r : homes) {
            found |= SppmHome.class.getName().equals(r.activityInfo.name);
        }
        assertTrue("SppmHome answers the home key", found);

        SppmHome screen = Robolectric.buildActivity(SppmHome.class, homeKey.setComponent(home)).setup().get();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < 500 && titles.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            for (int j = 0; j < screen.drawerList.getCount(); j++) {
                titles.add(((AppItem) screen.drawerList.getItemAtPosition(j)).title.toString());
            }
        }
        assertTrue(titles.toString(), titles.contains("Allowed App"));
        assertTrue(titles.toString(), !titles.contains("Other App"));
        // A tap on an app opens it.
        int allowed = titles.indexOf("Allowed App");
        screen.drawerList.performItemClick(null, allowed, allowed);
        assertEquals(new ComponentName("com.example.allowed", "com.example.allowed.Main"),
                shadowOf(screen).getNextStartedActivity().getComponent());
        // Under the policy the settings screens it allows are offered.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.home_settings).getVisibility());
    }

    @Test
    public void withoutAHomePolicyTheHomeStaysOff() throws Exception {
        ComponentName home = new ComponentName(app, SppmHome.class);
        policyCheck("[SYSTEMPOLICY-START]\n[SYSTEMPOLICY-END]\n");
        assertEquals(0, server.requests("GetHomePolicy"));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, enabledState(home));
    }

    private int enabledState(ComponentName component) {
        int state = app.getPackageManager().getComponentEnabledSetting(component);
        if (state == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT) {
            // The manifest's value.
            try {
                return app.getPackageManager().getActivityInfo(component, PackageManager.MATCH_DISABLED_COMPONENTS).enabled
                        ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
            } catch (PackageManager.NameNotFoundException e) {
                throw new AssertionError(e);
            }
        }
        return state;
    }

    /** The server sends the policy text (with the sections it always carries) and a polling check runs. */
    private void policyCheck(String policy) throws Exception {
        server.reply("GetTermPolicy", "policy", policy
                + "[DEVICEPOLICY-START]\n[DEVICEPOLICY-END]\n[PASSPOLICY-START]\n[PASSPOLICY-END]\n");
        new PolicyCheckJob(app, new PolicyCheckTrigger(ConnectionType.Polling)).loadData();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Installs an app with an activity in the launcher. */
    private void install(String pkg, String label) {
        ApplicationInfo application = new ApplicationInfo();
        application.packageName = pkg;
        application.nonLocalizedLabel = label;
        application.enabled = true;
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = application;
        shadowOf(app.getPackageManager()).installPackage(info);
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
