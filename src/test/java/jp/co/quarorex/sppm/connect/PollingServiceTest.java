package jp.co.quarorex.sppm.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.TimeZone;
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
        shadowOf(app).clearStartedServices(); // those the application started in onCreate
        Robolectric.buildService(PollingService.class, fired).create().startCommand(0, 1);

        Intent check = null;
        for (int i = 0; i < 300 && check == null; i++) {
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

        for (int i = 0; i < 300 && new ConnectPreferences(app).getNextPollingTs() < before; i++) {
            Thread.sleep(100);
        }
        long next = nextAlarm().getTriggerAtMs();
        assertTrue(next >= before + TimeUnit.MINUTES.toMillis(30));
        assertEquals(next, new ConnectPreferences(app).getNextPollingTs());
    }

    @Test
    public void connectTimesGiveTheNextTimeOfDayInJapanAndNothingSetStopsPolling() {
        ConnectPreferences prefs = new ConnectPreferences(app);
        prefs.setPollingInterval("");
        prefs.setPollingTimes(Arrays.asList("0930", "1800"));
        prefs.setLastPollingTs(japan(2026, 1, 5, 10, 0)); // the last run: 5 Jan, 10:00
        prefs.commit2();
        PollingService.reschedule(app);
        assertEquals(japan(2026, 1, 5, 18, 0), nextAlarm().getTriggerAtMs());

        prefs.setPollingTimes(Arrays.asList("0930"));
        prefs.commit2();
        PollingService.reschedule(app);
        assertEquals(japan(2026, 1, 6, 9, 30), nextAlarm().getTriggerAtMs());

        prefs.setPollingTimes(new ArrayList<String>());
        prefs.commit2();
        PollingService.reschedule(app);
        assertNull(shadowOf(app.getSystemService(AlarmManager.class)).peekNextScheduledAlarm());
        assertEquals(0, new ConnectPreferences(app).getNextPollingTs());
    }

    private static long japan(int year, int month, int day, int hour, int minute) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("Asia/Tokyo"));
        c.clear();
        c.set(year, month - 1, day, hour, minute);
        return c.getTimeInMillis();
    }

    private ScheduledAlarm nextAlarm() {
        ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).peekNextScheduledAlarm();
        assertNotNull("no polling alarm", alarm);
        return alarm;
    }
}
