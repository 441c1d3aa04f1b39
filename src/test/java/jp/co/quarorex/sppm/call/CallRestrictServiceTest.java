package jp.co.quarorex.sppm.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.telecom.PhoneAccountHandle;

import com.android.internal.telecom.ICallRedirectionAdapter;
import com.android.internal.telecom.ICallRedirectionService;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.ActivatedDevice;
import testsupport.MdmServerStandIn;

/** Outgoing calls while the server keeps the device locked, through the call-redirection service. */
@RunWith(RobolectricTestRunner.class)
public class CallRestrictServiceTest {

    private MdmServerStandIn server;
    private Application app;

    /** What the telephony side is told to do with the call. */
    static final class Outcome extends ICallRedirectionAdapter.Default {
        final List<String> calls = new ArrayList<>();

        @Override
        public void cancelCall() {
            calls.add("cancel");
        }

        @Override
        public void placeCallUnmodified() {
            calls.add("place");
        }

        @Override
        public void redirectCall(Uri handle, PhoneAccountHandle account, boolean confirm) {
            calls.add("redirect");
        }
    }

    @Before
    public void setUp() throws Exception {
        server = new MdmServerStandIn("outgoing");
        app = ActivatedDevice.activated(server);
        ActivatedDevice.adminActive();
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void whileLockedOnlyTheLockNumberCanBeCalled() throws Exception {
        server.reply("GetTermPolicy", "policy", "[SYSTEMPOLICY-START]\n[SYSTEMPOLICY-END]\n"
                + "[DEVICEPOLICY-START]\n[DEVICEPOLICY-END]\n[PASSPOLICY-START]\n[PASSPOLICY-END]\n"
                + "[EMERGENCY-START]\nLOCK_MODE=ON\nLOCK_TELNO=0120000000\n[EMERGENCY-END]\n");
        ActivatedDevice.manualCheck();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the lock opened is not the subject here
        }

        // Telecom binds the call-redirection service and hands it each call the user places.
        Intent bind = new Intent("android.telecom.CallRedirectionService").setClass(app, CallRestrictService.class);
        ICallRedirectionService telecom = ICallRedirectionService.Stub.asInterface(
                Robolectric.buildService(CallRestrictService.class, bind).create().get().onBind(bind));
        Outcome outcome = new Outcome();

        telecom.placeCall(outcome, Uri.parse("tel:09011112222"), null, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("cancel"), outcome.calls);
        Intent dialog = shadowOf(app).getNextStartedActivity();
        assertNotNull(dialog);
        assertEquals("jp.co.quarorex.sppm.dialog.action.OUTGOING_CALL", dialog.getAction());
        assertEquals("09011112222", dialog.getStringExtra("jp.co.quarorex.sppm.dialog.extra.PHONE_NUMBER"));

        telecom.placeCall(outcome, Uri.parse("tel:0120000000"), null, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("cancel", "place"), outcome.calls);
    }
}
