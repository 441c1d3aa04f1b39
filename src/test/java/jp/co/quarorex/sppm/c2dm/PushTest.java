package jp.co.quarorex.sppm.c2dm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.quarorex.sppm.connect.ConnectionType;
import jp.co.quarorex.sppm.connect.GetTermPolicyConnector;
import jp.co.quarorex.sppm.connect.PolicyCheckTrigger;
import jp.co.quarorex.sppm.preferences.DeviceInfoPrefs;
import jp.co.quarorex.sppm.preferences.PushInfoPrefs;
import jp.co.quarorex.sppm.preferences.ServerInfo;
import testsupport.MdmServerStandIn;

/** Push through Firebase Cloud Messaging: FCMService and the registration of its token. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private static final String EVENT = "com.google.firebase.MESSAGING_EVENT";

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void pollingPushStartsAPolicyCheck() throws Exception {
        // Firebase's receiver binds the app's messaging service and hands it the message.
        Intent event = new Intent(EVENT).setPackage(app.getPackageName());
        FCMService fcm = Robolectric.buildService(FCMService.class, event).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(event,
                new ComponentName(app, FCMService.class), fcm.onBind(event));
        shadowOf(app).clearStartedServices();

        // What Google Play services broadcasts for a data message from the server.
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                .putExtra("google.message_id", "0:1").putExtra("from", "1234").putExtra("svcmd", "polling"));

        Intent check = null;
        for (int i = 0; i < 300 && check == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
                if (started.getComponent() != null
                        && GetTermPolicyConnector.class.getName().equals(started.getComponent().getClassName())) {
                    check = started;
                }
            }
        }
        assertNotNull("no policy check started", check);
        PolicyCheckTrigger trigger = check.getParcelableExtra("jp.co.quarorex.sppm.connect.extras.TRIGGER");
        assertEquals(ConnectionType.Push, trigger.getType());
        assertEquals("C2DM", trigger.getTag());
        assertEquals(3, check.getIntExtra("jp.co.quarorex.sppm.connect.extras.RETRY", 1));
    }

    @Test
    public void newTokenIsRegisteredWithTheServerUnlessKitting() throws Exception {
        try (MdmServerStandIn server = new MdmServerStandIn("push-token")) {
            ServerInfo info = new ServerInfo(app);
            info.setServerAddress(server.address());
            info.commit2();
            DeviceInfoPrefs device = new DeviceInfoPrefs(app);
            device.setDeviceId("351234567890123");
            device.setKittingFlg(true);
            device.commit2();
            FCMService fcm = Robolectric.buildService(FCMService.class).create().get();

            // Firebase hands the service its token (Play services itself is not here).
            fcm.onNewToken("token-during-kitting");
            device.setKittingFlg(false);
            device.commit2();
            fcm.onNewToken("fcm-token-1");

            for (int i = 0; i < 300 && !new PushInfoPrefs(app).isRegisteredFcm(); i++) {
                Thread.sleep(100);
            }
            PushInfoPrefs push = new PushInfoPrefs(app);
            assertTrue(push.isRegisteredFcm() && push.isRegisteredGcm());
            assertEquals("fcm-token-1", push.getPushToken());
            assertEquals(1, server.uploads("C2dmEntry").size());
            assertEquals("deviceid=351234567890123&appid=fcm-token-1&mode=gcmregist", server.uploads("C2dmEntry").get(0));
        }
    }

    @Test
    public void withoutPlayServicesRegistrationAsksTheUserToGetThem() throws Exception {
        GCMRegisterService.startRegistration(app);
        Intent start = shadowOf(app).getNextStartedService();
        while (!GCMRegisterService.class.getName().equals(start.getComponent().getClassName())) {
            start = shadowOf(app).getNextStartedService();
        }
        shadowOf(app).clearNextStartedActivities();
        Robolectric.buildService(GCMRegisterService.class, start).create().startCommand(0, 1);

        Intent shown = null;
        for (int i = 0; i < 300 && shown == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            shown = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("no screen started", shown);
        assertEquals(GcmResolverActivity.class.getName(), shown.getComponent().getClassName());
    }
}
