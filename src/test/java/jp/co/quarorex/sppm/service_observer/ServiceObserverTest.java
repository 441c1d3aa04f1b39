package jp.co.quarorex.sppm.service_observer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.quarorex.sppm.preferences.ObservedServicesPolicy;
import jp.co.quarorex.sppm_setup.ForegroundService;

/** The WorkManager watchdog that restarts the resident ForegroundService. */
@RunWith(RobolectricTestRunner.class)
public class ServiceObserverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startWorkManager() {
        // The app runs in its default process, named after the package (Android fills in the process
        // name that Robolectric leaves empty): WorkManager runs work there only.
        app.getApplicationInfo().processName = app.getPackageName();
        // What Android does when it starts the app: it creates the manifest's start-up provider.
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider.class,
                app.getPackageName() + ".androidx-startup");
    }

    @Test
    public void watchdogStartsTheForegroundServiceAgain() throws Exception {
        String name = ForegroundService.class.getName();
        shadowOf(app).clearStartedServices(); // those the application started in onCreate
        ForegroundService.start(app);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(name, started.getComponent().getClassName());

        // The watchdog's work runs at once (a periodic work has no first delay) and starts the service again.
        boolean restarted = false;
        for (int i = 0; i < 300 && (!restarted || !observed(name)); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent again; (again = shadowOf(app).getNextStartedService()) != null; ) {
                restarted |= name.equals(again.getComponent().getClassName());
            }
        }
        assertTrue("the watchdog did not start the service again", restarted);
        List<WorkInfo> work = WorkManager.getInstance(app).getWorkInfosForUniqueWork(name).get();
        assertEquals(1, work.size());
        assertTrue(work.get(0).getTags().contains("service_observe"));
        assertTrue(observed(name));
    }

    private boolean observed(String name) {
        return new ObservedServicesPolicy(app).getObservedServices().contains(name);
    }
}
