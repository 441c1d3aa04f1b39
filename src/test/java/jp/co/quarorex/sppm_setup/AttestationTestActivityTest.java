package jp.co.quarorex.sppm_setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import jp.co.quarorex.sppm.preferences.SafetyNetInfo;

/** The attestation screen of the setup: attests, stores the outcome, and goes on with the setup. */
@RunWith(RobolectricTestRunner.class)
public class AttestationTestActivityTest {

    @Test
    public void storesTheOutcomeAndReturnsToTheSetup() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity screen = Robolectric.buildActivity(AttestationTestActivity.class,
                new Intent(app, AttestationTestActivity.class).putExtra("k", "v")).setup().get();
        Intent next = null;
        for (int i = 0; i < 300 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(screen).getNextStartedActivity();
            Thread.sleep(100);
        }
        assertNotNull("the setup goes on", next);
        assertEquals(SPPM_Setup.class.getName(), next.getComponent().getClassName());
        assertEquals("v", next.getStringExtra("k"));
        assertTrue(screen.isFinishing());
        SafetyNetInfo info = new SafetyNetInfo(app);
        assertFalse(info.isCheckExecuting());
        // Without Play services the attestation ends in an error, which the device entry posts.
        assertFalse(info.getErrorMessage().isEmpty());
    }

    @Test
    public void aScreenRecreatedWhileTheAttestationRunsGoesOnWithTheSetup() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<AttestationTestActivity> controller = Robolectric.buildActivity(
                AttestationTestActivity.class, new Intent(app, AttestationTestActivity.class)).setup();
        Activity screen = controller.recreate().get();
        for (int i = 0; i < 300 && !screen.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertTrue("the recreated screen goes on with the setup", screen.isFinishing());
    }
}
