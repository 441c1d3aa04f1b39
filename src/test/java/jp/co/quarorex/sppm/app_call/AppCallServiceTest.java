package jp.co.quarorex.sppm.app_call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.TextView;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import jp.co.quarorex.sppm.preferences.ConnectPreferences;
import testsupport.ActivatedDevice;
import testsupport.MdmServerStandIn;

/** App call: at the time the policy gives, a notice comes up and its button launches the app. */
@RunWith(RobolectricTestRunner.class)
public class AppCallServiceTest {

    @Test
    public void dailyAlarmShowsTheNoticeAndItsButtonLaunchesTheApp() throws Exception {
        MdmServerStandIn server = new MdmServerStandIn("app-call");
        Application app = ActivatedDevice.setUp(server, false);
        ComponentName target = new ComponentName("com.example.target", "com.example.target.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(target);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(target, launcher);

        ActivatedDevice.policyCheck(server, "[SYSTEMPOLICY-START]\n[SYSTEMPOLICY-END]\n[APPCALL-START]\nPACKAGENAME=com.example.target\n"
                + "STARTTIME=0930\nDIALOGTITLE=Daily report\nDIALOGMSG=Open the report app\nBTNCAPT=Open\n[APPCALL-END]\n");
        server.close();

        // The check starts the service, which sets the alarm for the next 09:30 (Japan time).
        runService(app);
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull("no alarm", alarm);
        Calendar at = Calendar.getInstance(TimeZone.getTimeZone("Asia/Tokyo"));
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(9, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
        assertTrue(alarm.triggerAtTime > System.currentTimeMillis());

        // The time comes and the alarm fires. The app reads the host's clock, which the test cannot move on, so the
        // time saved for the alarm is moved back to a moment ago instead.
        ConnectPreferences saved = new ConnectPreferences(app);
        assertEquals(alarm.triggerAtTime, saved.getNextAppCallTs());
        saved.setNextAppCallTs(System.currentTimeMillis() - 1000);
        saved.commit2();
        alarm.operation.send();
        Intent notice = null;
        for (int i = 0; i < 3 && notice == null; i++) {
            runService(app);
            notice = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("no notice", notice);
        assertEquals(AppCallActivity.class.getName(), notice.getComponent().getClassName());

        AppCallActivity screen = Robolectric.buildActivity(AppCallActivity.class, notice).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Open the report app", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent launched = shadowOf(screen).getNextStartedActivity();
        assertEquals(target, launched.getComponent());
        assertTrue(screen.isFinishing());
    }

    /** Runs the AppCallService start that is pending, as the system does. */
    private static void runService(Application app) {
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(AppCallService.class.getName())) {
                Robolectric.buildService(AppCallService.class, i).create().get().onHandleIntent(i);
            }
        }
    }
}
