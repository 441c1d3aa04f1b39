package jp.co.quarorex.sppm.device_control.wifi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.ActivatedDevice;
import testsupport.MdmServerStandIn;

/** Wi-Fi config: the networks the server configures are added to the device. */
@RunWith(RobolectricTestRunner.class)
public class GetWifiConfigServiceTest {

    private static final String OFFICE = "<dict><key>SSID_STR</key><string>Office</string>"
            + "<key>EncryptionType</key><string>WPA</string><key>Password</key><string>secret123</string>"
            + "<key>AutoJoin</key><true/><key>HIDDEN_NETWORK</key><false/></dict>";

    @Test
    public void configuredNetworkFromTheServerIsAddedAndJoined() throws Exception {
        List<WifiConfiguration> networks = configure(OFFICE);
        assertEquals(1, networks.size());
        assertEquals("\"Office\"", networks.get(0).SSID);
        assertEquals("\"secret123\"", networks.get(0).preSharedKey);
    }

    @Test
    public void networkAfterAnEapNetworkKeepsItsPassword() throws Exception {
        String eap = "<dict><key>SSID_STR</key><string>Corp</string><key>EAPClientConfiguration</key>"
                + "<dict><key>EapMethod</key><string>PEAP</string><key>EapId</key><string>alice</string>"
                + "<key>EapPassword</key><string>corp-pass</string></dict>"
                + "<key>AutoJoin</key><false/><key>HIDDEN_NETWORK</key><false/></dict>";
        WifiConfiguration office = null;
        for (WifiConfiguration network : configure(eap + OFFICE)) {
            if (network.SSID.equals("\"Office\"")) {
                office = network;
            }
        }
        assertEquals("the WPA network is configured with its pre-shared key", "\"secret123\"",
                office == null ? null : office.preSharedKey);
    }

    /** The server sends these plist entries as the Wi-Fi configuration; the service applies them. */
    private List<WifiConfiguration> configure(String entries) throws Exception {
        MdmServerStandIn server = new MdmServerStandIn("wifi");
        try {
            Application app = ActivatedDevice.setUp(server, false);
            app.getSystemService(WifiManager.class).setWifiEnabled(true);
            server.reply("GetWifiConfig", "status", "0");
            server.reply("GetWifiConfig", "config", "[WIFI_CONFIGURE]<plist>" + entries + "</plist>[/WIFI_CONFIGURE]");

            ActivatedDevice.policyCheck(server, "[SYSTEMPOLICY-START]\n[SYSTEMPOLICY-END]\n[WIFI_CONFIGURE]\n");
            for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(GetWifiConfigService.class.getName())) {
                    Robolectric.buildService(GetWifiConfigService.class, i).create().get().onHandleIntent(i);
                }
            }
            return app.getSystemService(WifiManager.class).getConfiguredNetworks();
        } finally {
            server.close();
        }
    }
}
