package jp.co.quarorex.sppm.apush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.PolicyUtils2;
import jp.co.quarorex.sppm.connect.ConnectionType;
import jp.co.quarorex.sppm.connect.GetTermPolicyConnector;
import jp.co.quarorex.sppm.connect.PolicyCheckTrigger;
import jp.co.quarorex.sppm.domain.entities.OriginalPolicy;
import jp.co.quarorex.sppm.policystore.PolicyStore;
import jp.co.quarorex.sppm.preferences.ApushInfo;
import jp.co.quarorex.sppm.preferences.DeviceInfoPrefs;
import jp.co.quarorex.sppm.preferences.ServerInfo;
import testsupport.MdmServerStandIn;

/** Push through the A-Push agent (another app): the broadcasts it sends to the receiver the program registers. */
@RunWith(RobolectricTestRunner.class)
public class APushReceiverTest {

    private static final String AGENT = "quarorex.APush.Agent.intent.";

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void registrationIsReportedToTheServerAndAPushStartsAPolicyCheck() throws Exception {
        try (MdmServerStandIn server = new MdmServerStandIn("apush")) {
            ServerInfo info = new ServerInfo(app);
            info.setServerAddress(server.address());
            info.commit2();
            DeviceInfoPrefs device = new DeviceInfoPrefs(app);
            device.setLicenseKey("LICENSEKEY01");
            device.setDeviceEntryStatus(true);
            device.setDeviceId("351234567890123");
            device.commit2();
            // The policy that the activation fetched.
            new PolicyStore(app).setOriginalPolicy(new OriginalPolicy(new String(
                    java.nio.file.Files.readAllBytes(server.data().resolve("GetTermPolicy/policy")), "Shift_JIS")));
            // The program starts its services and registers its receivers (after a policy check, at boot).
            PolicyUtils2.startAllServices(app);
            shadowOf(Looper.getMainLooper()).idle();

            app.sendBroadcast(agent("REGISTRATION").putExtra("ClientID", "client-7").putExtra("URL", "https://agent/")
                    .putExtra("RegResult", "succeeded").putExtra("AgentVersionName", "3.1").putExtra("AgentVersionCode", 31));
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < 300 && server.uploads("ApushEntry").isEmpty(); i++) {
                Thread.sleep(100);
            }
            assertEquals("client-7", new ApushInfo(app).getClientId());
            assertEquals(1, server.uploads("ApushEntry").size());
            String sent = server.uploads("ApushEntry").get(0);
            assertTrue(sent, sent.startsWith("deviceId=351234567890123&clver=v"));
            assertTrue(sent, sent.endsWith("&vername=3.1&vercode=31&url=https://agent/&clientId=client-7"));

            shadowOf(app).clearStartedServices();
            app.sendBroadcast(agent("RECEIVE").putExtra("Message", "check"));
            shadowOf(Looper.getMainLooper()).idle();
            Intent check = null;
            for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
                if (GetTermPolicyConnector.class.getName().equals(started.getComponent().getClassName())) {
                    check = started;
                }
            }
            assertNotNull("no policy check started", check);
            PolicyCheckTrigger trigger = check.getParcelableExtra("jp.co.quarorex.sppm.connect.extras.TRIGGER");
            assertEquals(ConnectionType.Push, trigger.getType());
            assertEquals("APush", trigger.getTag());
        }
    }

    private Intent agent(String what) {
        return new Intent(AGENT + what).addCategory(app.getPackageName());
    }
}
