package jp.co.quarorex.sppm.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import jp.co.quarorex.sppm_setup.R;
import testsupport.ActivatedDevice;
import testsupport.MdmServerStandIn;

/** Messages: a message from the server pops up; reading and confirming it is reported back. */
@RunWith(RobolectricTestRunner.class)
public class MessageDeliveryTest {

    private MdmServerStandIn server;
    private Application app;

    @Before
    public void activated() throws Exception {
        server = new MdmServerStandIn("messages");
        app = ActivatedDevice.setUp(server, false);
    }

    @After
    public void stop() {
        server.close();
    }

    @Test
    public void messageFromTheServerPopsUpAndItsConfirmationIsReported() throws Exception {
        Intent popup = receive();
        assertEquals(MessageDialogBaseActivity.class.getName(), popup.getComponent().getClassName());

        Robolectric.buildActivity(MessageDialogBaseActivity.class, popup).setup();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Meeting at 10 in room B", ((TextView) dialog.findViewById(R.id.textBody)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        for (Intent report; (report = next(app, MessageNotifyService.class)) != null; ) {
            Robolectric.buildService(MessageNotifyService.class, report).create().get().onHandleIntent(report);
        }
        assertTrue(server.uploads("ReadDeliveryMessage").get(0).contains("readMessageId=m1"));
        assertTrue(server.uploads("ConfirmedDeliveryMessage").get(0).contains("confirmedMessageId=m1"));
    }

    @Test
    public void onTheLockScreenOnlyANoticeComesUp() throws Exception {
        shadowOf(app.getSystemService(KeyguardManager.class)).setinRestrictedInputMode(true);
        Intent notice = receive();
        assertEquals(NotifyDialogBaseActivity.class.getName(), notice.getComponent().getClassName());
        assertEquals("under_showing", new DeliveryMessageDao(app).getMessage("m1").stateShow);
    }

    @Test
    public void theMenusMessageScreenListsTheMessageUnderItsTab() throws Exception {
        receive();
        MessageDeliveryActivity screen = Robolectric.buildActivity(MessageDeliveryActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TabLayout tabs = screen.findViewById(R.id.sliding_tabs);
        assertEquals(2, tabs.getTabCount());
        ListView list = screen.findViewById(R.id.listView1);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("m1", ((DeliveredMessage) list.getAdapter().getItem(0)).messageId);
    }

    /** The server holds message m1 (not for the lock screen); a policy check fetches it; the message service runs. */
    private Intent receive() throws Exception {
        Files.createDirectories(server.data().resolve("messages"));
        Files.write(server.data().resolve("messages").resolve("m1.json"), ("{\"messageId\":\"m1\",\"type\":1,"
                + "\"deliveriedDate\":1765000000000,\"body\":\"Meeting at 10 in room B\",\"setting\":{\"isDisplayOnLock\":false,"
                + "\"isRingtoneForcibly\":false,\"notificationVolume\":\"\",\"notificationTime\":\"\"}}").getBytes("UTF-8"));
        ActivatedDevice.policyCheck(server, "[SYSTEMPOLICY-START]\n[SYSTEMPOLICY-END]\n");
        for (int i = 0; i < 5; i++) {
            Intent start = next(app, MessageReceiveService.class);
            assertNotNull("the message service is not running", start);
            Robolectric.buildService(MessageReceiveService.class, start).create().startCommand(0, 1);
            Intent shown = shadowOf(app).getNextStartedActivity();
            if (shown != null) {
                return shown;
            }
        }
        throw new AssertionError("nothing shown");
    }

    /** The next start of {@code type} that is pending, or null. */
    private static Intent next(Application app, Class<?> type) {
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                return i;
            }
        }
        return null;
    }
}
