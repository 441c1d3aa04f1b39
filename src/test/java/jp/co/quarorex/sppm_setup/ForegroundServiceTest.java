package jp.co.quarorex.sppm_setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.ProtectionStep;

/** The resident services keep the app running in the foreground with their notification. */
@RunWith(RobolectricTestRunner.class)
public class ForegroundServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void deviceAndWorkProfileServicesShowTheirNotification() throws Exception {
        shadowOf(app).clearStartedServices();
        ForegroundService.start(app);
        ForegroundServiceForWp.start(app);

        Service device = run(ForegroundService.class, shadowOf(app).getNextStartedService());
        Service profile = run(ForegroundServiceForWp.class, shadowOf(app).getNextStartedService());
        assertEquals(ProtectionStep.Foreground.getId(), shownBy(device));
        assertEquals(ProtectionStep.ForegroundForWp.getId(), shownBy(profile));
    }

    /** Android creates the started service and hands it the start request. */
    private static <T extends Service> T run(Class<T> type, Intent started) {
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildService(type, started).create().startCommand(0, 1).get();
    }

    /** The id of the notification the service put up (it does so 3 s after its start). */
    private static int shownBy(Service service) throws Exception {
        Notification shown = null;
        for (int i = 0; i < 300 && shown == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            shown = shadowOf(service).getLastForegroundNotification();
        }
        assertNotNull("no foreground notification from " + service.getClass().getSimpleName(), shown);
        return shadowOf(service).getLastForegroundNotificationId();
    }
}
