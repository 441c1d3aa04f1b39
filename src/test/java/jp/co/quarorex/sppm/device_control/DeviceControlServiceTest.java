package jp.co.quarorex.sppm.device_control;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.quarorex.sppm.connect.ConnectionType;
import jp.co.quarorex.sppm.connect.GetTermPolicyConnector;
import jp.co.quarorex.sppm.connect.PolicyCheckTrigger;
import jp.co.quarorex.sppm.preferences.DeviceInfoPrefs;
import jp.co.quarorex.sppm.preferences.ServerInfo;
import testsupport.MdmServerStandIn;

/** Job 9: the device restrictions that the policy from the server sets, enforced by DeviceControlService. */
@RunWith(RobolectricTestRunner.class)
public class DeviceControlServiceTest {

    private MdmServerStandIn server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new MdmServerStandIn("C-device-control");
        app = RuntimeEnvironment.getApplication();
        // The state the program stores after a successful licence activation.
        DeviceInfoPrefs device = new DeviceInfoPrefs(app);
        device.setLicenseKey("ABCD1234EFGH");
        device.setGroupKey("group-key");
        device.setDeviceId("0123456789ab");
        device.setDeviceEntryStatus(true);
        device.commit2();
        ServerInfo serverInfo = new ServerInfo(app);
        serverInfo.setServerAddress(server.address());
        serverInfo.setRegistered(true);
        serverInfo.commit2();
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void wifiDeniedByThePolicyIsTurnedOff() throws Exception {
        server.reply("GetTermPolicy", "policy", "[SYSTEMPOLICY-START]\n[SYSTEMPOLICY-END]\n"
                + "[DEVICEPOLICY-START]\nWIFI,0\n[DEVICEPOLICY-END]\n"
                + "[PASSPOLICY-START]\n[PASSPOLICY-END]\n[EMERGENCY-START]\n[EMERGENCY-END]\n");

        // A policy check, as the polling service starts it.
        Intent check = new Intent(app, GetTermPolicyConnector.class)
                .putExtra("jp.co.quarorex.sppm.connect.extras.TRIGGER", new PolicyCheckTrigger(ConnectionType.Manual));
        Robolectric.buildService(GetTermPolicyConnector.class, check).create().startCommand(0, 1);
        Intent started = waitForService(DeviceControlService.class);
        assertNotNull("the policy check starts the device control service", started);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);

        Robolectric.buildService(DeviceControlService.class, started).create().startCommand(0, 1);
        waitFor(() -> !wifi.isWifiEnabled());
        assertFalse(wifi.isWifiEnabled());
    }

    private Intent waitForService(Class<?> type) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next;
            while ((next = shadowOf(app).getNextStartedService()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                    return next;
                }
            }
            Thread.sleep(100);
        }
        return null;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
    }
}
