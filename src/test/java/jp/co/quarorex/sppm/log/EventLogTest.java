package jp.co.quarorex.sppm.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.PolicyUtils2;
import jp.co.quarorex.sppm.connect.LogUploadConnector;
import jp.co.quarorex.sppm.preferences.DeviceInfoPrefs;
import jp.co.quarorex.sppm.preferences.ServerInfo;
import testsupport.MdmServerStandIn;

/** The event log: rows the program writes, kept until the upload to the server succeeds. */
@RunWith(RobolectricTestRunner.class)
public class EventLogTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void inSafeModeTheLogIsWrittenWithoutTheProviderAndUploadedAsCsv() throws Exception {
        try (MdmServerStandIn server = new MdmServerStandIn("event-log")) {
            ServerInfo info = new ServerInfo(app);
            info.setServerAddress(server.address());
            info.commit2();
            DeviceInfoPrefs device = new DeviceInfoPrefs(app);
            device.setDeviceId("351234567890123");
            device.commit2();
            shadowOf(app.getPackageManager()).setSafeMode(true);

            PolicyUtils2.writeLog(app, "4100", "設定エラー");
            SppmLogs unsent = new SppmLogDao(app).findLogs(LogSendState.Unsent);
            assertEquals(1, unsent.size());
            assertEquals("sa4100", unsent.get(0).getCode());

            assertEquals(0, LogUploadConnector.postPendingLogs(app).getResultCode());
            String sent = server.uploads("LogEntry").get(0);
            assertTrue(sent, sent.contains("\r\n\r\n" + unsent.get(0).getDate() + ",sppm4a,sa4100,設定エラー\n"));
            assertNull(new SppmLogDao(app).findLogs(LogSendState.Unsent));
        }
    }
}
