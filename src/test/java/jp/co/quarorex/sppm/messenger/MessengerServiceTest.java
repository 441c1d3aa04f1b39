package jp.co.quarorex.sppm.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.quarorex.sppm.preferences.DeviceInfoPrefs;

/** The messenger that hands the group key to the company's other apps. */
@RunWith(RobolectricTestRunner.class)
public class MessengerServiceTest {

    private final List<Message> replies = new ArrayList<>();
    private final Messenger client = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            replies.add(Message.obtain(msg));
        }
    });

    @Test
    public void repliesWithTheGroupKeyToARequestOfCodeOne() throws Exception {
        DeviceInfoPrefs prefs = new DeviceInfoPrefs(RuntimeEnvironment.getApplication());
        prefs.setGroupKey("GK-0042");
        prefs.commit2();
        MessengerService service = Robolectric.buildService(MessengerService.class).create().get();

        Message ask = Message.obtain(null, 1);
        ask.replyTo = client;
        service.messenger.send(ask);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, replies.size());
        assertEquals(1, replies.get(0).what);
        assertEquals("GK-0042", replies.get(0).getData().getString("SPPM_GRP_KEY"));
    }

    @Test
    public void refusesUntrustedClientsAndIgnoresUnknownCodes() throws Exception {
        MessengerService service = Robolectric.buildService(MessengerService.class).create().get();
        // The permission is defined by no trusted package, and the client is not signed with the trusted key.
        assertNull(service.onBind(new Intent().putExtra("CLIENT_PACKAGE_NAME", "com.example.other")));

        Message unknown = Message.obtain(null, 7);
        unknown.replyTo = client;
        service.messenger.send(unknown);
        Message foreign = Message.obtain(null, 1);
        foreign.replyTo = client;
        foreign.sendingUid = 99999;
        new MessengerHandler(service, Looper.getMainLooper()).handleMessage(foreign);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, replies.size());
    }
}
