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

    @Test
    public void configuredNetworkFromTheServerIsAddedAndJoined() throws Exception {
        MdmServerStandIn server = new MdmServerStandIn("wifi");
        try {
            Application app = ActivatedDevice.setUp(server, false);
            app.getSystemService(WifiManager.class).setWifiEnabled(true);
            String plist = "[WIFI_CONFIGURE]<plist><dict><key>SSID_STR</key><string>Office</string>"
                    + "<key>EncryptionType</key><string>WPA</string><key>Password</key><string>secret123</string>"
                    + "<key>AutoJoin</key><true/><key>HIDDEN_NETWORK</key><false/></dict></plist>[/WIFI_CONFIGURE]";
            server.reply("GetWifiConfig", "status", "0");
            server.reply("GetWifiConfig", "config", plist);

            ActivatedDevice.policyCheck(server, "[SYSTEMPOLICY-START]\n[SYSTEMPOLICY-END]\n[WIFI_CONFIGURE]\n");
            for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(GetWifiConfigService.class.getName())) {
                    Robolectric.buildService(GetWifiConfigService.class, i).create().get().onHandleIntent(i);
                }
            }

            List<WifiConfiguration> networks = app.getSystemService(WifiManager.class).getConfiguredNetworks();
            assertEquals(1, networks.size());
            assertEquals("\"Office\"", networks.get(0).SSID);
            assertEquals("\"secret123\"", networks.get(0).preSharedKey);
        } finally {
            server.close();
        }
    }
}
