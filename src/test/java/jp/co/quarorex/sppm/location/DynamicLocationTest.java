package jp.co.quarorex.sppm.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Calendar;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ServiceController;

import app.location.xml.BSLocation;
import app.location.xml.BSLocationList;
import app.location.xml.BSResponse;
import app.util.PolicyUtils2;

import jp.co.quarorex.sppm.policy_control.PolicyOperationCheckService;
import jp.co.quarorex.sppm.preferences.ServerInfo;
import jp.co.quarorex.sppm_setup.R;
import testsupport.ActivatedDevice;
import testsupport.MdmServerStandIn;

/** Dynamic location: inside the policy's days and hours the device's locations are recorded and sent. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesFusedLocation.class)
public class DynamicLocationTest {

    private MdmServerStandIn server;
    private Application app;

    @Before
    public void activated() throws Exception {
        server = new MdmServerStandIn("location");
        app = ActivatedDevice.setUp(server, false);
        // Locations go to the server's "locapi-" host, reached here through the stand-in set as the proxy.
        ServerInfo info = new ServerInfo(app);
        info.setProxyServerAddress(server.address().replaceAll("^http://([^/]+)/.*$", "$1"));
        info.commit2();
    }

    @After
    public void stop() {
        DynamicLocationLogPolicy.remove(app);
        server.close();
    }

    @Test
    public void forcedPolicyStartsAcquisitionAndSendsTheLocations() throws Exception {
        ActivatedDevice.policyCheck(server, "[SYSTEMPOLICY-START]\n[SYSTEMPOLICY-END]\n"
                + "[DYNAMIC_LOCATION-START]\nWEEK=1234567\nSTARTTIME=0:00\nENDTIME=23:59\nFORCE=1\nINTERVAL=5\n[DYNAMIC_LOCATION-END]\n");

        assertTrue(DynamicLocationLogPolicy.isPolicyInOperation());
        assertTrue(waitForUpload("entry", ",START").contains("dev-1"));

        Location here = new Location("fused");
        here.setLatitude(35.681236);
        here.setLongitude(139.767125);
        here.setTime(System.currentTimeMillis());
        PlayServicesFusedLocation.callback.onLocationResult(LocationResult.create(Arrays.asList(here)));
        waitForUpload("entry", ",35.681236,139.767125,");

        // The menu's screen shows the policy's hours.
        DynamicLocationActivity screen = Robolectric.buildActivity(DynamicLocationActivity.class).setup().get();
        String hours = ((TextView) screen.findViewById(R.id.policyPeriodText)).getText().toString();
        assertTrue(hours, hours.contains("0:00") && hours.contains("23:59"));
    }

    @Test
    public void theHoursAreCheckedAgainUntilAPolicyWithoutThePartEndsTheRule() throws Exception {
        // A check a few seconds before a minute starts, with the window opening at that minute.
        while (PolicyUtils2.getJapanCalendar().get(Calendar.SECOND) >= 55) {
            Thread.sleep(500);
        }
        Calendar opens = PolicyUtils2.getJapanCalendar();
        opens.add(Calendar.MINUTE, 1);
        String start = opens.get(Calendar.HOUR_OF_DAY) + ":" + opens.get(Calendar.MINUTE);
        opens.add(Calendar.MINUTE, 40);
        String end = opens.get(Calendar.HOUR_OF_DAY) + ":" + opens.get(Calendar.MINUTE);
        ActivatedDevice.policyCheck(server, "[SYSTEMPOLICY-START]\n[SYSTEMPOLICY-END]\n[DYNAMIC_LOCATION-START]\nWEEK=1234567\n"
                + "STARTTIME=" + start + "\nENDTIME=" + end + "\nFORCE=1\nINTERVAL=5\n[DYNAMIC_LOCATION-END]\n");
        assertFalse(DynamicLocationLogPolicy.isPolicyInOperation());

        ServiceController<PolicyOperationCheckService> rules =
                Robolectric.buildService(PolicyOperationCheckService.class, nextRuleRequest()).create().startCommand(0, 1);
        for (int i = 0; i < 900 && !DynamicLocationLogPolicy.isPolicyInOperation(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertTrue(DynamicLocationLogPolicy.isPolicyInOperation());
        assertNotNull(PlayServicesFusedLocation.callback);

        ActivatedDevice.policyCheck(server, "[SYSTEMPOLICY-START]\n[SYSTEMPOLICY-END]\n");
        rules.withIntent(nextRuleRequest()).startCommand(0, 2);
        assertTrue(shadowOf(rules.get()).isStoppedBySelf());
        assertFalse(DynamicLocationLogPolicy.isPolicyInOperation());
    }

    @Test
    public void everyFeatureOfANetworkLocationReplyIsReadWhenNoSpaceSeparatesTheElements() throws Exception {
        BSLocationList found = BSResponse.parseString("<DDF><ResultInfo><TotalCount>2</TotalCount></ResultInfo>"
                + "<Feature><Geometry><Lat>N35.5</Lat><Lon>E139.5</Lon></Geometry></Feature>"
                + "<Feature><Geometry><Lat>S33.25</Lat><Lon>W70.5</Lon></Geometry></Feature></DDF>").getLocations();
        assertEquals(2, found.size());
        assertEquals(35.5, ((BSLocation) found.get(0)).location.getLatitude(), 0);
        assertEquals(-70.5, ((BSLocation) found.get(1)).location.getLongitude(), 0);
    }

    @Test
    public void anEmptyElementOfANetworkLocationReplyLeavesTheElementsAfterItInPlace() throws Exception {
        BSLocationList found = BSResponse.parseString("<DDF>"
                + "<Feature><Property><Adr></Adr><PostCode>1000001</PostCode></Property></Feature>"
                + "<Feature><Geometry><Lat>N35.5</Lat></Geometry></Feature></DDF>").getLocations();
        assertEquals(2, found.size());
        assertEquals("", ((BSLocation) found.get(0)).address);
        assertEquals("1000001", ((BSLocation) found.get(0)).postCode);
    }

    /** The next start the app asked of PolicyOperationCheckService. */
    private Intent nextRuleRequest() {
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            if (PolicyOperationCheckService.class.getName().equals(started.getComponent().getClassName())) {
                return started;
            }
        }
        throw new AssertionError("PolicyOperationCheckService not started");
    }

    /** Waits for an upload to {@code name} that contains {@code text}. */
    private String waitForUpload(String name, String text) throws Exception {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (String got : server.uploads(name)) {
                if (got.contains(text)) {
                    return got;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("nothing with " + text + " sent to " + name + ": " + server.uploads(name));
    }
}
