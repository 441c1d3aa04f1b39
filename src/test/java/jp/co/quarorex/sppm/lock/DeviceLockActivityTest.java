package jp.co.quarorex.sppm.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import jp.co.quarorex.android.mdm.devicelock.DeviceLockService;
import jp.co.quarorex.sppm.R;
import jp.co.quarorex.sppm.preferences.LockPreferences;
import testsupport.ActivatedDevice;
import testsupport.MdmServerStandIn;

/** The lock screen of the lock service, and its button that asks the server for the policy. */
@RunWith(RobolectricTestRunner.class)
public class DeviceLockActivityTest {

    private MdmServerStandIn server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new MdmServerStandIn("lock-screen");
        app = ActivatedDevice.activated(server);
        ActivatedDevice.adminActive();
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void lockScreenShowsTheStateAndItsRequestTakesTheServersUnlock() throws Exception {
        replyLockMode("ON");
        ActivatedDevice.manualCheck();
        // Below Android O the lock screen comes from the lock service that AppLockHandler starts.
        new AppLockHandler().lock(app);

        DeviceLockActivity screen = Robolectric.buildActivity(DeviceLockActivity.class).setup().get();
        assertEquals(LockState.LOCKED_BY_SERVER.getMessage(app),
                ((TextView) screen.findViewById(R.id.txtLockState)).getText().toString());

        replyLockMode("OFF");
        screen.findViewById(R.id.btnRequest).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        Dialog answer = ShadowDialog.getLatestDialog();
        assertNotNull(answer);
        assertTrue("the check's result is told", answer.isShowing()
                && ((TextView) answer.findViewById(android.R.id.message)).getText().length() > 0);
        assertEquals(LockState.UNLOCKED, new LockPreferences(app).getLockState());
    }

    @Test
    public void lockScreenIsNotPutBackOverTheMdmAgentsScreen() throws Exception {
        replyLockMode("ON");
        ActivatedDevice.manualCheck();
        new AppLockHandler().lock(app);
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null
                && !DeviceLockService.class.getName().equals(started.getComponent().getClassName())) {
            // other services the program keeps running
        }
        ServiceController<DeviceLockService> service = Robolectric.buildService(DeviceLockService.class, started).create().startCommand(0, 1);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, DeviceLockService.class), service.get().onBind(started));
        ActivityController<DeviceLockActivity> screen = Robolectric.buildActivity(DeviceLockActivity.class).setup();

        // The user leaves the lock screen for a screen of the MDM agent; the lock service checks the top task again.
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName("com.zenrivio.mdm", "com.zenrivio.mdm.MainActivity");
        shadowOf(app.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(top));
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the screens opened so far
        }
        screen.pause();
        Intent relaunched = null;
        try {
            for (int i = 0; i < 20 && relaunched == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(100);
                for (Intent a; relaunched == null && (a = shadowOf(app).getNextStartedActivity()) != null; ) {
                    if (a.getComponent() != null && a.getComponent().getClassName().equals(DeviceLockActivity.class.getName())) {
                        relaunched = a;
                    }
                }
            }
        } finally {
            service.destroy();
        }
        assertNull("the lock screen was started over the agent's screen", relaunched);
    }

    private void replyLockMode(String mode) throws Exception {
        server.reply("GetTermPolicy", "policy", "[SYSTEMPOLICY-START]\n[SYSTEMPOLICY-END]\n"
                + "[DEVICEPOLICY-START]\n[DEVICEPOLICY-END]\n[PASSPOLICY-START]\n[PASSPOLICY-END]\n"
                + "[EMERGENCY-START]\nLOCK_MODE=" + mode + "\nLOCK_TELNO=0120000000\n[EMERGENCY-END]\n");
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
    }
}
