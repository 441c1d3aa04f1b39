package jp.co.quarorex.sppm.device_control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.admin.DeviceAdminReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDevicePolicyManager;

import jp.co.quarorex.sppm.connect.GetTermPolicyConnector;
import jp.co.quarorex.sppm.lock.LockState;
import jp.co.quarorex.sppm.preferences.LockPreferences;
import testsupport.ActivatedDevice;
import testsupport.MdmServerStandIn;

/** The device-admin events the system sends to DeviceReceiver, against the limits of the server's policy. */
@RunWith(RobolectricTestRunner.class)
public class DeviceReceiverTest {

    private MdmServerStandIn server;
    private Application app;
    private ShadowDevicePolicyManager dpm;

    @Before
    public void setUp() throws Exception {
        server = new MdmServerStandIn("admin-events");
        app = ActivatedDevice.activated(server);
        dpm = ActivatedDevice.adminActive();
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void failedPasswordsInARowUpToTheLockLimitLockTheDevice() throws Exception {
        checkPolicy("LOCK_MISS_CNT=3\n");

        send(DeviceAdminReceiver.ACTION_PASSWORD_FAILED);
        send(DeviceAdminReceiver.ACTION_PASSWORD_FAILED);
        send(DeviceAdminReceiver.ACTION_PASSWORD_SUCCEEDED);
        send(DeviceAdminReceiver.ACTION_PASSWORD_FAILED);
        send(DeviceAdminReceiver.ACTION_PASSWORD_FAILED);
        assertEquals(LockState.UNLOCKED, new LockPreferences(app).getLockState());

        send(DeviceAdminReceiver.ACTION_PASSWORD_FAILED);
        waitFor(() -> new LockPreferences(app).getLockState() != LockState.UNLOCKED);
        assertEquals(LockState.LOCKED_BY_PASS_FAILED, new LockPreferences(app).getLockState());
        assertEquals(0, dpm.getWipeCalledTimes());
    }

    @Test
    public void reachingTheWipeLimitReportsToTheServerAndWipes() throws Exception {
        checkPolicy("WIPE_MISS_CNT=2\n");

        send(DeviceAdminReceiver.ACTION_PASSWORD_FAILED);
        send(DeviceAdminReceiver.ACTION_PASSWORD_FAILED);
        waitFor(() -> dpm.getWipeCalledTimes() > 0);
        assertEquals(1, dpm.getWipeCalledTimes());
        assertTrue("the wipe is logged to the server first",
                String.join("\n", server.uploads("LogEntry")).matches("(?s).*,sppm4a,[a-z]*4308,.*"));
    }

    @Test
    public void reachingTheDeleteLimitDeletesTheDataThePasswordPolicyNames() throws Exception {
        checkPolicy("DEL_MISS_CNT=2\nDELETE=SMS\n");

        send(DeviceAdminReceiver.ACTION_PASSWORD_FAILED);
        send(DeviceAdminReceiver.ACTION_PASSWORD_FAILED);
        waitFor(() -> shadowOf(app.getContentResolver()).getDeletedUris().contains(Uri.parse("content://sms")));
        assertTrue(shadowOf(app.getContentResolver()).getDeletedUris().contains(Uri.parse("content://sms")));
        assertFalse(shadowOf(app.getContentResolver()).getDeletedUris().contains(ContactsContract.RawContacts.CONTENT_URI));
        assertEquals(0, dpm.getWipeCalledTimes());
    }

    @Test
    public void enablingTheAdminFetchesThePolicy() throws Exception {
        checkPolicy("");
        int before = server.requests("GetTermPolicy");
        send(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED);
        Intent next;
        while ((next = shadowOf(app).getNextStartedService()) != null
                && !GetTermPolicyConnector.class.getName().equals(next.getComponent().getClassName())) {
            // other services
        }
        assertTrue("the admin's enabling starts a policy check", next != null);
        GetTermPolicyConnector service = Robolectric.buildService(GetTermPolicyConnector.class, next).create().startCommand(0, 1).get();
        waitFor(() -> shadowOf(service).isStoppedBySelf());
        assertEquals(before + 1, server.requests("GetTermPolicy"));
    }

    /** The system's broadcast to the admin receiver. */
    private void send(String action) {
        new DeviceReceiver().onReceive(app, new Intent(action).setComponent(new ComponentName(app, DeviceReceiver.class)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
    }

    /** Runs a policy check, as the polling service starts it, with this password section. */
    private void checkPolicy(String password) throws Exception {
        server.reply("GetTermPolicy", "policy", "[SYSTEMPOLICY-START]\n[SYSTEMPOLICY-END]\n"
                + "[DEVICEPOLICY-START]\n[DEVICEPOLICY-END]\n[PASSPOLICY-START]\n" + password + "[PASSPOLICY-END]\n"
                + "[EMERGENCY-START]\n[EMERGENCY-END]\n");
        ActivatedDevice.manualCheck();
    }
}
