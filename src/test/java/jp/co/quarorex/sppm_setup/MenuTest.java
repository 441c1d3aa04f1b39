package jp.co.quarorex.sppm_setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import java.util.List;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import jp.co.quarorex.sppm.connect.GetTermPolicyConnector;
import jp.co.quarorex.sppm.device_control.DeviceReceiver;
import jp.co.quarorex.sppm.lock.LockState;
import jp.co.quarorex.sppm.preferences.DeviceInfoPrefs;
import jp.co.quarorex.sppm.preferences.LockPreferences;
import jp.co.quarorex.sppm.preferences.ServerInfo;
import testsupport.MdmServerStandIn;

/**
 * The menu: a policy check on request, the lock menu while the device is locked, and sppm_connect,
 * which another app starts for a result.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    private MdmServerStandIn server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new MdmServerStandIn("menu");
        server.reply("GetTermPolicy", "policy", "[SYSTEMPOLICY-START]\n[SYSTEMPOLICY-END]\n"
                + "[DEVICEPOLICY-START]\n[DEVICEPOLICY-END]\n[PASSPOLICY-START]\n[PASSPOLICY-END]\n");
        server.reply("GetFileList", "status", "0");
        app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "4f3c2b1a09e8d7c6");
        // What a successful activation and device entry store.
        DeviceInfoPrefs prefs = new DeviceInfoPrefs(app);
        prefs.setLicenseKey("LK0001");
        prefs.setSoftId("SOFT01");
        prefs.setDeviceEntryStatus(true);
        prefs.commit2();
        ServerInfo info = new ServerInfo(app);
        info.setServerAddress(server.address());
        info.setRegistered(true);
        info.commit2();
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void theLauncherOpensTheMenuWhoseRefreshChecksThePolicies() throws Exception {
        // Setup is done: the admin is active too.
        shadowOf(app.getSystemService(DevicePolicyManager.class)).setActiveAdmin(new ComponentName(app, DeviceReceiver.class));
        Robolectric.buildActivity(SPPM_Setup.class, new Intent(Intent.ACTION_MAIN).setClass(app, SPPM_Setup.class)).setup();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), opened.getComponent().getClassName());
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, opened).setup().get();

        View refresh = menu.findViewById(R.id.refresh_button);
        refresh.performClick();
        assertFalse(refresh.isClickable());
        waitForMessageDialog(0);
        assertEquals(1, server.requests("GetTermPolicy"));
        assertTrue(refresh.isClickable());
    }

    @Test
    public void aLockedDeviceGetsTheLockMenuUntilItIsUnlocked() throws Exception {
        LockPreferences lock = new LockPreferences(app);
        lock.setLockState(LockState.LOCKED_BY_SERVER);
        lock.commit2();

        MenuActivity.start(app);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MenuDeviceLockActivity.class.getName(), opened.getComponent().getClassName());
        MenuDeviceLockActivity lockMenu = Robolectric.buildActivity(MenuDeviceLockActivity.class, opened).setup().get();
        // A policy check may be asked for while locked.
        lockMenu.findViewById(R.id.btn_refresh).performClick();
        waitForMessageDialog(1);
        assertEquals(1, server.requests("GetTermPolicy"));

        // The lock job unlocks the device and tells the screens.
        lock.setLockState(LockState.UNLOCKED);
        lock.commit2();
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("jp.co.quarorex.sppm.device_unlocked"));
        idle();
        assertTrue(lockMenu.isFinishing());
        assertEquals(MenuActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sppmConnectReturnsTheOutcomeOfThePolicyCheckToTheCallingApp() throws Exception {
        sppm_connect connect = Robolectric.buildActivity(sppm_connect.class,
                new Intent().setClassName(app, sppm_connect.class.getName()).putExtra("mode", "visible")).setup().get();
        runPolicyCheck();
        AlertDialog result = (AlertDialog) waitForMessageDialog(1);
        assertEquals(1, server.requests("GetTermPolicy"));
        assertEquals(Activity.RESULT_OK, shadowOf(connect).getResultCode());
        assertEquals("Successful", shadowOf(connect).getResultIntent().getStringExtra("result"));

        // OK closes the screen, and the calling app gets the result.
        result.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 300 && !connect.isFinishing(); i++) {
            idle();
            Thread.sleep(20);
        }
        assertTrue(connect.isFinishing());
    }

    @Test
    public void sppmConnectShowsTheResultThatCameWhileItWasPausedWhenItResumes() throws Exception {
        ActivityController<sppm_connect> screen = Robolectric.buildActivity(sppm_connect.class,
                new Intent().setClassName(app, sppm_connect.class.getName()).putExtra("mode", "visible")).setup();
        sppm_connect connect = screen.get();
        screen.pause();
        runPolicyCheck();
        for (int i = 0; i < 1500 && shadowOf(connect).getResultIntent() == null; i++) {
            idle();
            Thread.sleep(20);
        }
        assertNotNull("the check did not end while the screen was paused", shadowOf(connect).getResultIntent());

        screen.resume();
        waitForMessageDialog(1);
    }

    @Test
    public void sppmConnectAnswersEachFailureWithItsOwnResult() throws Exception {
        // Not registered: nothing is checked.
        DeviceInfoPrefs prefs = new DeviceInfoPrefs(app);
        prefs.setLicenseKey("");
        prefs.commit2();
        sppm_connect connect = Robolectric.buildActivity(sppm_connect.class).setup().get();
        assertTrue(connect.isFinishing());
        assertEquals("NotRegistered", shadowOf(connect).getResultIntent().getStringExtra("result"));
        assertEquals(0, server.requests("GetTermPolicy"));

        // No server at the stored address.
        prefs.setLicenseKey("LK0001");
        prefs.commit2();
        ServerInfo info = new ServerInfo(app);
        info.setServerAddress("http://127.0.0.1:9/sppm4a/");
        info.commit2();
        connect = Robolectric.buildActivity(sppm_connect.class).setup().get();
        runPolicyCheck();
        waitForMessageDialog(0);
        assertEquals("NotFoundNetwork", shadowOf(connect).getResultIntent().getStringExtra("result"));
        // The service waits a minute before it may try again: end the wait.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().startsWith("IntentService[GetTermPolicyConnector]")) {
                t.interrupt();
            }
        }
    }

    /** Runs the policy check service that the screen started, as Android would. */
    private void runPolicyCheck() {
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null
                && !GetTermPolicyConnector.class.getName().equals(started.getComponent().getClassName())) {
            // other services the screen started
        }
        assertNotNull(started);
        Robolectric.buildService(GetTermPolicyConnector.class, started).create().startCommand(0, 1);
    }

    /** Waits until more than {@code before} dialogs were shown and the newest is not a progress dialog. */
    private static Dialog waitForMessageDialog(int before) throws Exception {
        for (int i = 0; i < 1500; i++) {
            idle();
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            Dialog last = shown.isEmpty() ? null : shown.get(shown.size() - 1);
            if (shown.size() > before && last.isShowing() && !(last instanceof ProgressDialog)) {
                return last;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no dialog came up");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
