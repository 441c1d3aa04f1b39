package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.ContactsContract;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDevicePolicyManager;

import jp.co.quarorex.sppm.connect.ConnectionType;
import jp.co.quarorex.sppm.connect.GetTermPolicyConnector;
import jp.co.quarorex.sppm.connect.PolicyCheckTrigger;
import testsupport.ActivatedDevice;
import testsupport.MdmServerStandIn;

/** The wipe and the selective delete that the server orders in its policy. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyCleanerTest {

    private MdmServerStandIn server;
    private Application app;
    private ShadowDevicePolicyManager dpm;

    @Before
    public void setUp() throws Exception {
        server = new MdmServerStandIn("wipe");
        app = ActivatedDevice.activated(server);
        dpm = ActivatedDevice.adminActive();
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void serverWipeOrderWipesTheDevice() throws Exception {
        checkPolicy("WIPE_MODE=ON\n", () -> dpm.getWipeCalledTimes() > 0);
        assertEquals(1, dpm.getWipeCalledTimes());
    }

    @Test
    public void serverDeleteOrderDeletesTheListedDataOnly() throws Exception {
        checkPolicy("DELETE=CONTACT\nDELETE=CALLHISTORY\n", () -> deleted().contains(ContactsContract.RawContacts.CONTENT_URI));
        List<Uri> deleted = deleted();
        assertTrue(deleted.toString(), deleted.contains(ContactsContract.RawContacts.CONTENT_URI));
        assertTrue(deleted.toString(), deleted.contains(CallLog.Calls.CONTENT_URI));
        assertFalse(deleted.toString(), deleted.contains(Uri.parse("content://sms")));
        assertEquals(0, dpm.getWipeCalledTimes());
    }

    private List<Uri> deleted() {
        return shadowOf(app.getContentResolver()).getDeletedUris();
    }

    /** Runs a policy check, as the polling service starts it, with this emergency section. */
    private void checkPolicy(String emergency, BooleanSupplier done) throws Exception {
        server.reply("GetTermPolicy", "policy", "[SYSTEMPOLICY-START]\n[SYSTEMPOLICY-END]\n"
                + "[DEVICEPOLICY-START]\n[DEVICEPOLICY-END]\n[PASSPOLICY-START]\n[PASSPOLICY-END]\n"
                + "[EMERGENCY-START]\n" + emergency + "[EMERGENCY-END]\n");
        Intent check = new Intent(app, GetTermPolicyConnector.class)
                .putExtra("jp.co.quarorex.sppm.connect.extras.TRIGGER", new PolicyCheckTrigger(ConnectionType.Manual));
        Robolectric.buildService(GetTermPolicyConnector.class, check).create().startCommand(0, 1);
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
    }
}
