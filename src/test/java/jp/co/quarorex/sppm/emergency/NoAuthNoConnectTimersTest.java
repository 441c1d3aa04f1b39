package jp.co.quarorex.sppm.emergency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.ResultReceiver;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import jp.co.quarorex.sppm.connect.ConnectionType;
import jp.co.quarorex.sppm.connect.GetTermPolicyConnector;
import jp.co.quarorex.sppm.connect.PolicyCheckTrigger;
import jp.co.quarorex.sppm.lock.LockStateManager;
import jp.co.quarorex.sppm.preferences.DeviceInfoPrefs;
import jp.co.quarorex.sppm.preferences.NoConnectPrefs;
import jp.co.quarorex.sppm.preferences.ServerInfo;
import testsupport.MdmServerStandIn;

/** The timers the policy sets: lock when the device has not reached the server, or nobody unlocked it, for so many hours. */
@RunWith(RobolectricTestRunner.class)
public class NoAuthNoConnectTimersTest {

    private static final String SECTIONS = "[SYSTEMPOLICY-START]\n[SYSTEMPOLICY-END]\n[DEVICEPOLICY-START]\n[DEVICEPOLICY-END]\n"
            + "[EMERGENCY-START]\n[EMERGENCY-END]\n[PASSPOLICY-START]\n[PASSPOLICY-END]\n";

    private final Application app = RuntimeEnvironment.getApplication();
    private MdmServerStandIn server;

    @Before
    public void activated() throws Exception {
        server = new MdmServerStandIn("timers");
        DeviceInfoPrefs device = new DeviceInfoPrefs(app);
        device.setLicenseKey("LICENSEKEY01");
        device.setDeviceEntryStatus(true);
        device.setDeviceId("351234567890123");
        device.commit2();
        ServerInfo info = new ServerInfo(app);
        info.setServerAddress(server.address());
        info.commit2();
    }

    @After
    public void stop() {
        server.close();
    }

    @Test
    public void noConnectionForTheSetHoursLocksTheDevice() throws Exception {
        server.reply("GetTermPolicy", "policy", SECTIONS + "[NOCONNECT-START]\nNOCONNECT_LOCK=3\n[NOCONNECT-END]\n");
        long before = System.currentTimeMillis();
        check();

        ScheduledAlarm alarm = alarm("jp.co.quarorex.sppm.emergency.action.NO_CONNECT_LOCK");
        assertTrue(alarm.getTriggerAtMs() >= before + TimeUnit.HOURS.toMillis(3));
        assertTrue(alarm.getTriggerAtMs() <= System.currentTimeMillis() + TimeUnit.HOURS.toMillis(3));
        assertFalse(new LockStateManager(app).isLockedState());

        fire(alarm);
        assertTrue(new LockStateManager(app).isLockedState());
    }

    @Test
    public void noConnectionTimerIsCancelledWhenThePolicyDropsIt() throws Exception {
        server.reply("GetTermPolicy", "policy", SECTIONS + "[NOCONNECT-START]\nNOCONNECT_WIPE=24\n[NOCONNECT-END]\n");
        check();
        alarm("jp.co.quarorex.sppm.emergency.action.NO_CONNECT_WIPE");

        server.reply("GetTermPolicy", "policy", SECTIONS);
        check();
        for (ScheduledAlarm a : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            assertFalse(a.operation != null && shadowOf(a.operation).getSavedIntent().getAction().startsWith(
                    "jp.co.quarorex.sppm.emergency.action.NO_CONNECT_"));
        }
        assertEquals(Long.MAX_VALUE, new NoConnectPrefs(app).getWipeTs()); // cleared
    }

    @Test
    public void noUnlockForTheSetHoursAfterTheUserWasPresentLocksTheDevice() throws Exception {
        server.reply("GetTermPolicy", "policy", SECTIONS + "[NOAUTH-START]\nNOAUTH_LOCK=2\n[NOAUTH-END]\n");
        check();
        shadowOf(Looper.getMainLooper()).idle(); // the receivers the program registers after the check

        long before = System.currentTimeMillis();
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();
        ScheduledAlarm alarm = alarm("jp.co.quarorex.sppm.emergency.action.NO_AUTH_LOCK");
        assertTrue(alarm.getTriggerAtMs() >= before + TimeUnit.HOURS.toMillis(2));
        assertFalse(new LockStateManager(app).isLockedState());

        fire(alarm);
        assertTrue(new LockStateManager(app).isLockedState());
    }

    @Test
    public void aNonNumericHourValueSetsNoLockTimer() throws Exception {
        server.reply("GetTermPolicy", "policy", SECTIONS + "[NOCONNECT-START]\nNOCONNECT_LOCK=abc\n[NOCONNECT-END]\n"
                + "[NOAUTH-START]\nNOAUTH_LOCK=x\n[NOAUTH-END]\n");
        check();
        shadowOf(Looper.getMainLooper()).idle();
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();

        for (ScheduledAlarm a : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            String action = a.operation == null ? null : shadowOf(a.operation).getSavedIntent().getAction();
            assertFalse("lock alarm " + action, "jp.co.quarorex.sppm.emergency.action.NO_CONNECT_LOCK".equals(action)
                    || "jp.co.quarorex.sppm.emergency.action.NO_AUTH_LOCK".equals(action));
        }
    }

    private ScheduledAlarm alarm(String action) {
        for (ScheduledAlarm a : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            if (a.operation != null && action.equals(shadowOf(a.operation).getSavedIntent().getAction())) {
                return a;
            }
        }
        throw new AssertionError("no alarm " + action);
    }

    /** What Android does when the alarm is due: it sends the PendingIntent's broadcast. */
    private void fire(ScheduledAlarm alarm) throws Exception {
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void check() throws Exception {
        BlockingQueue<Integer> results = new ArrayBlockingQueue<>(5);
        ResultReceiver receiver = new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int code, Bundle data) {
                results.add(code);
            }
        };
        Intent intent = new Intent(app, GetTermPolicyConnector.class)
                .putExtra("jp.co.quarorex.sppm.connect.extras.TRIGGER", new PolicyCheckTrigger(ConnectionType.Manual))
                .putExtra("jp.co.quarorex.sppm.connect.extras.RECEIVER", receiver);
        GetTermPolicyConnector service = Robolectric.buildService(GetTermPolicyConnector.class, intent).create()
                .startCommand(0, 1).get();
        // The check ends when the service stops itself.
        for (int i = 0; i < 300 && shadowOf(service).getStopSelfId() != 1; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertEquals("the policy check did not end", 1, shadowOf(service).getStopSelfId());
        assertEquals(Integer.valueOf(-1), results.poll());
    }
}
