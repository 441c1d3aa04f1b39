package jp.co.quarorex.sppm.quick_settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jp.co.quarorex.sppm.R;
import jp.co.quarorex.sppm.lock.LockState;
import jp.co.quarorex.sppm.preferences.LockPreferences;
import testsupport.ActivatedDevice;
import testsupport.MdmServerStandIn;

/** The quick-settings tile on a device the server has locked, and its policy refresh. */
@RunWith(RobolectricTestRunner.class)
public class QuickSettingsActivityTest {

    private MdmServerStandIn server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new MdmServerStandIn("quick-settings");
        app = ActivatedDevice.activated(server);
        ActivatedDevice.adminActive();
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void tileShowsTheLockAndItsRefreshTakesTheServersUnlock() throws Exception {
        replyLockMode("ON");
        ActivatedDevice.manualCheck();
        assertEquals(LockState.LOCKED_BY_SERVER, new LockPreferences(app).getLockState());

        // The user taps the tile.
        Robolectric.buildService(QuickSettingsTileService.class).create().get().onClick();
        Intent opened;
        while ((opened = shadowOf(app).getNextStartedActivity()) != null
                && !QuickSettingsActivity.class.getName().equals(opened.getComponent().getClassName())) {
            // earlier screens
        }
        assertNotNull("the tile opens the quick settings", opened);
        QuickSettingsActivity screen = Robolectric.buildActivity(QuickSettingsActivity.class, opened).setup().get();
        TextView subtitle = screen.findViewById(R.id.subtitle_text_view);
        assertEquals(app.getString(R.string.settings_subheader_lock),
                ((TextView) screen.findViewById(R.id.title_text_view)).getText().toString());
        assertEquals(app.getString(R.string.locked_quick_settings_message), subtitle.getText().toString());

        // The server now orders the unlock; the user asks for the policy from the tile's screen.
        replyLockMode("OFF");
        screen.findViewById(R.id.refresh_policy_button).performClick();
        waitFor(() -> subtitle.getVisibility() == View.GONE);
        assertEquals(LockState.UNLOCKED, new LockPreferences(app).getLockState());
        assertEquals(View.GONE, subtitle.getVisibility());
    }

    private void replyLockMode(String mode) throws Exception {
        server.reply("GetTermPolicy", "policy", "[SYSTEMPOLICY-START]\n[SYSTEMPOLICY-END]\n"
                + "[DEVICEPOLICY-START]\n[DEVICEPOLICY-END]\n[PASSPOLICY-START]\n[PASSPOLICY-END]\n"
                + "[EMERGENCY-START]\nLOCK_MODE=" + mode + "\n[EMERGENCY-END]\n");
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
    }
}
