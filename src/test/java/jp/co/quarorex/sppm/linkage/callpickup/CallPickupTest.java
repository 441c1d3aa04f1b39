package jp.co.quarorex.sppm.linkage.callpickup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import jp.co.quarorex.sppm.R;
import jp.co.quarorex.sppm.domain.entities.OriginalPolicy;
import jp.co.quarorex.sppm.policystore.PolicyStore;
import jp.co.quarorex.sppm_setup.SppmApplication;

/** Office link: the user sets up pickup numbers; on the locked screen their buttons call them. */
@RunWith(RobolectricTestRunner.class)
public class CallPickupTest {

    @Test
    public void aSavedPickupNumberIsCalledFromItsButtonOnTheLockedScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new PolicyStore(app).setOriginalPolicy(new OriginalPolicy("[SYSTEMPOLICY-START]\nOFLNK_MODE=ON\n[SYSTEMPOLICY-END]\n"
                + "[DEVICEPOLICY-START]\n[DEVICEPOLICY-END]\n[PASSPOLICY-START]\n[PASSPOLICY-END]\n"));
        ShadowSettings.setCanDrawOverlays(true);

        // The user adds "Reception" in the office-link settings.
        CallPickupSettingActivity settings = Robolectric.buildActivity(CallPickupSettingActivity.class).setup().get();
        settings.findViewById(R.id.call_pickup_action).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog edit = (AlertDialog) ((DialogFragment) settings.getSupportFragmentManager()
                .findFragmentByTag(CallPickupAction.ADD.toString())).getDialog();
        ((EditText) edit.findViewById(R.id.name)).setText("Reception");
        ((EditText) edit.findViewById(R.id.number)).setText("0312345678");
        shadowOf(Looper.getMainLooper()).idle();
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Reception", CallPickupStorage.load(app).get(0).getName());
        // Office link "ON" (not "ON0") takes numbers without leading zeros.
        assertEquals("312345678", CallPickupStorage.load(app).get(0).getPhoneNumber());

        // The screen comes on while the keyguard is locked.
        shadowOf(app.getSystemService(KeyguardManager.class)).setKeyguardLocked(true);
        ((SppmApplication) app).scheduleDeferredTask();
        shadowOf(Looper.getMainLooper()).idle();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        Intent start = null;
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (CallPickupService.class.getName().equals(i.getComponent().getClassName())) {
                start = i;
            }
        }
        assertNotNull("the pickup buttons come up", start);
        Robolectric.buildService(CallPickupService.class, start).create().startCommand(0, 1);
        HorizontalListView buttons = null;
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(WindowManager.class));
        for (View window : windows.getViews()) {
            if (window.findViewById(R.id.call_pickup_buttons) != null) {
                buttons = window.findViewById(R.id.call_pickup_buttons);
                window.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
                window.layout(0, 0, 720, 200);
            }
        }
        assertNotNull("the buttons are over the lock screen", buttons);
        assertEquals("Reception", ((TextView) buttons.getAdapter().getView(0, null, buttons)
                .findViewById(R.id.button)).getText().toString());
        // The user taps the first button.
        View first = buttons.getChildAt(0);
        int[] at = new int[2];
        first.getLocationOnScreen(at);
        float x = at[0] + first.getWidth() / 2f;
        float y = at[1] + first.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        buttons.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        buttons.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:312345678", call.getDataString());
    }
}
