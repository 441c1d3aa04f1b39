package jp.co.quarorex.sppm.connect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.quarorex.sppm.device_control.DeviceReceiver;
import jp.co.quarorex.sppm.domain.entities.OriginalPolicy;
import jp.co.quarorex.sppm.policystore.PolicyStore;
import jp.co.quarorex.sppm.preferences.DeviceInfoPrefs;
import jp.co.quarorex.sppm.preferences.ServerInfo;
import jp.co.quarorex.sppm_setup.SppmApplication;
import testsupport.MdmServerStandIn;

/** The encryption status that the device reports to the server when it has booted. */
@RunWith(RobolectricTestRunner.class)
public class EncryptionStatusTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void bootReportsTheEncryptionStatus() throws Exception {
        try (MdmServerStandIn server = new MdmServerStandIn("encryption")) {
            // The state after activation: licence, device entry, server, policy, device admin.
            DeviceInfoPrefs device = new DeviceInfoPrefs(app);
            device.setLicenseKey("LICENSEKEY01");
            device.setDeviceEntryStatus(true);
            device.setDeviceId("351234567890123");
            device.commit2();
            ServerInfo info = new ServerInfo(app);
            info.setServerAddress(server.address());
            info.commit2();
            new PolicyStore(app).setOriginalPolicy(new OriginalPolicy(
                    new String(Files.readAllBytes(server.data().resolve("GetTermPolicy/policy")), "Shift_JIS")));
            shadowOf(app.getSystemService(DevicePolicyManager.class)).setActiveAdmin(new ComponentName(app, DeviceReceiver.class));

            app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < 300 && server.uploads("UpdateEncryptionStatus").isEmpty(); i++) {
                Thread.sleep(100);
            }
            assertEquals("deviceid=351234567890123&devmem=" + SppmApplication.getLicenseState(),
                    server.uploads("UpdateEncryptionStatus").get(0));
        }
    }
}
