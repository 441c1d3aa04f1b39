package jp.co.quarorex.sppm.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import jp.co.quarorex.sppm.preferences.ConnectPreferences;

/** Polling: the alarm that PollingService sets starts it, and a due run starts a policy check. */
@RunWith(RobolectricTestRunner.class)
public class PollingServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void dueAlarmStartsAPollingCheckAndSetsTheNextAlarm() throws Exception {
        // The server's policy asked for a check every 30 minutes; the last one ran 31 minutes ago.
        ConnectPreferences prefs = new ConnectPreferences(app);
        prefs.setPollingInterval("30");
        prefs.setLastPollingTs(System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(31));
        prefs.commit2();
        PollingService.reschedule(app);

        ScheduledAlarm alarm = nextAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        long before = System.currentTimeMillis();
        Robolectric.buildService(PollingService.class, fired).create().startCommand(0, 1);

        Intent check = null;
        for (int i = 0; i < 100 && check == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
                if (GetTermPolicyConnector.class.getName().equals(started.getComponent().getClassName())) {
                    check = started;
                }
            }
        }
        assertNotNull("no policy check started", check);
        PolicyCheckTrigger trigger = check.getParcelableExtra("jp.co.quarorex.sppm.connect.extras.TRIGGER");
        assertEquals(ConnectionType.Polling, trigger.getType());
        assertEquals(3, check.getIntExtra("jp.co.quarorex.sppm.connect.extras.RETRY", 1));

        for (int i = 0; i < 50 && new ConnectPreferences(app).getNextPollingTs() < before; i++) {
            Thread.sleep(100);
        }
        long next = nextAlarm().getTriggerAtMs();
        assertTrue(next >= before + TimeUnit.MINUTES.toMillis(30));
        assertEquals(next, new ConnectPreferences(app).getNextPollingTs());
    }

    private ScheduledAlarm nextAlarm() {
        ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).peekNextScheduledAlarm();
        assertNotNull("no polling alarm", alarm);
        return alarm;
    }
}
