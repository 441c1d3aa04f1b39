package jp.co.quarorex.sppm.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDevicePolicyManager;
import org.robolectric.shadows.ShadowTelephonyManager;

import app.util.PolicyUtils2;
import jp.co.quarorex.sppm.preferences.LockPreferences;
import testsupport.ActivatedDevice;
import testsupport.MdmServerStandIn;

/** Commands given by a call from the numbers that the server's policy names. */
@RunWith(RobolectricTestRunner.class)
public class CallLockListenerTest {

    private MdmServerStandIn server;
    private Application app;
    private ShadowTelephonyManager phone;

    @Before
    public void setUp() throws Exception {
        server = new MdmServerStandIn("call");
        app = ActivatedDevice.activated(server);
        ActivatedDevice.adminActive();
        phone = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void aCallFromTheLockNumberLocksTheDevice() throws Exception {
        checkPolicy("LOCKCALLNO=0312345678\n");

        call("0312345678");
        assertEquals(LockState.LOCKED_BY_TEL, new LockPreferences(app).getLockState());
    }

    @Test
    public void aCallFromTheUnlockNumberReleasesTheLock() throws Exception {
        checkPolicy("LOCKCALLNO=0312345678\nUNLOCKCALLNO=0398765432\n");
        call("0312345678");
        assertEquals(LockState.LOCKED_BY_TEL, new LockPreferences(app).getLockState());

        call("0398765432");
        assertEquals(LockState.UNLOCKED, new LockPreferences(app).getLockState());
    }

    @Test
    public void callsFromTheWipeAndDeleteNumbersWipeOrDeleteTheListedData() throws Exception {
        checkPolicy("DELCALLNO=0311112222\nDELLCALLNO_DELETE=CONTACT\nWIPECALLNO=0333334444\n");
        ShadowDevicePolicyManager dpm = shadowOf((DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE));

        call("0311112222");
        waitFor(() -> shadowOf(app.getContentResolver()).getDeletedUris().contains(ContactsContract.RawContacts.CONTENT_URI));
        assertFalse(shadowOf(app.getContentResolver()).getDeletedUris().contains(CallLog.Calls.CONTENT_URI));
        assertEquals(0, dpm.getWipeCalledTimes());

        call("0333334444");
        waitFor(() -> dpm.getWipeCalledTimes() > 0);
        assertEquals(1, dpm.getWipeCalledTimes());
    }

    @Test
    public void aCallFromARestrictedNumberIsToldInTheIncomingCallDialog() throws Exception {
        // The incoming-call rules as the program keeps them after their delivery: 4 = restrict incoming, by prefix.
        PolicyUtils2.saveCallCtrl(app, "4,090\n".getBytes());
        checkPolicy("CALLCTRL=ON\n");

        call("0312345678");
        assertNull(shadowOf(app).getNextStartedActivity());
        call("09012345678");
        Intent dialog = shadowOf(app).getNextStartedActivity();
        assertEquals("jp.co.quarorex.sppm.dialog.action.INCOMING_CALL", dialog.getAction());
        assertEquals("09012345678", dialog.getStringExtra("jp.co.quarorex.sppm.dialog.extra.PHONE_NUMBER"));
        assertNotNull(app.getPackageManager().resolveActivity(dialog, 0));
        assertEquals(LockState.UNLOCKED, new LockPreferences(app).getLockState());
    }

    /** A call rings from this number and ends. */
    private void call(String number) {
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING, number);
        idle();
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE, number);
        idle();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(100);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs a policy check, as the polling service starts it, with this system section. */
    private void checkPolicy(String system) throws Exception {
        server.reply("GetTermPolicy", "policy", "[SYSTEMPOLICY-START]\n" + system + "[SYSTEMPOLICY-END]\n"
                + "[DEVICEPOLICY-START]\n[DEVICEPOLICY-END]\n[PASSPOLICY-START]\n[PASSPOLICY-END]\n"
                + "[EMERGENCY-START]\n[EMERGENCY-END]\n");
        ActivatedDevice.manualCheck();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the check opened is not the subject here
        }
    }
}
