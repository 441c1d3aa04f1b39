package jp.co.quarorex.sppm_setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import jp.co.quarorex.sppm.connect.GetTermPolicyConnector;
import jp.co.quarorex.sppm.device_control.DeviceReceiver;
import jp.co.quarorex.sppm.preferences.DeviceInfoPrefs;
import jp.co.quarorex.sppm.preferences.ServerInfo;
import testsupport.MdmServerStandIn;

/**
 * Licence activation: what the licence screen does with the licence server's refusal, and the setup
 * steps behind the licence (admin consent, then the first policy check), begun from the state a
 * successful activation stores.
 */
@RunWith(RobolectricTestRunner.class)
public class LicenseActivationTest {

    private MdmServerStandIn server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new MdmServerStandIn("licence");
        // The policy text the server sends carries the device and password sections.
        server.reply("GetTermPolicy", "policy", "[SYSTEMPOLICY-START]\n[SYSTEMPOLICY-END]\n"
                + "[DEVICEPOLICY-START]\n[DEVICEPOLICY-END]\n[PASSPOLICY-START]\n[PASSPOLICY-END]\n");
        app = RuntimeEnvironment.getApplication();
        ServerInfo info = new ServerInfo(app);
        info.setLicenseUrl(server.address());
        info.setServerAddress(server.address());
        info.commit2();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Every device has an Android id; the app derives its device id from it.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "4f3c2b1a09e8d7c6");
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void aRefusedKeyIsNotStoredAndCanBeSentAgain() throws Exception {
        // The key arrives with the launching intent (SPPM_Setup passes its extras on), so the
        // screen sends it at once.
        Intent intent = new Intent(app, LicenseInputActivity.class).putExtra("group_key", "ABCD1234EFGH");
        LicenseInputActivity screen = Robolectric.buildActivity(LicenseInputActivity.class, intent).setup().get();
        Dialog refusal = waitForMessageDialog(0);
        assertTrue(texts(refusal.getWindow().getDecorView()).contains("The licence key was refused."));
        assertEquals(1, server.requests("GetLicenseKey"));
        assertEquals("", new DeviceInfoPrefs(app).getLicenseKey());
        assertEquals(server.address(), new ServerInfo(app).getServerAddress());

        // The screen stays open at the licence step: the user may send the key again.
        refusal.dismiss();
        idle();
        assertTrue(screen.submitButton.isClickable());
        screen.submitButton.performClick();
        waitForMessageDialog(1);
        assertEquals(2, server.requests("GetLicenseKey"));
        assertEquals("", new DeviceInfoPrefs(app).getLicenseKey());
    }

    @Test
    public void afterActivationAdminConsentStartsTheFirstPolicyCheck() throws Exception {
        storeActivatedState();
        ActivityController<SPPM_Setup> setup = Robolectric.buildActivity(SPPM_Setup.class,
                new Intent(Intent.ACTION_MAIN).setClass(app, SPPM_Setup.class)).setup();
        ShadowActivity.IntentForResult consentRequest = shadowOf(setup.get()).getNextStartedActivityForResult();
        assertEquals(DeviceAdminConsentActivity.class.getName(), consentRequest.intent.getComponent().getClassName());

        // The consent screen asks the system to activate the admin; the user agrees.
        ActivityController<DeviceAdminConsentActivity> consent =
                Robolectric.buildActivity(DeviceAdminConsentActivity.class, consentRequest.intent).setup();
        ShadowActivity.IntentForResult addAdmin = shadowOf(consent.get()).getNextStartedActivityForResult();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, addAdmin.intent.getAction());
        ComponentName admin = addAdmin.intent.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN);
        assertEquals(new DeviceReceiver().getWho(app), admin);
        shadowOf(app.getSystemService(DevicePolicyManager.class)).setActiveAdmin(admin);
        shadowOf(consent.get()).receiveResult(addAdmin.intent, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(consent.get()).getResultCode());

        shadowOf(setup.get()).receiveResult(consentRequest.intent, Activity.RESULT_OK, null);
        Intent check = nextServiceOf(GetTermPolicyConnector.class);
        assertNotNull("the policy check starts after the consent", check);
        Robolectric.buildService(GetTermPolicyConnector.class, check).create().startCommand(0, 1);
        for (int i = 0; i < 300 && server.requests("GetTermPolicy") == 0; i++) {
            Thread.sleep(100);
            idle();
        }
        assertEquals(1, server.requests("GetTermPolicy"));
    }

    @Test
    public void declinedAdminConsentEndsSetupWithoutAPolicyCheck() throws Exception {
        storeActivatedState();
        ActivityController<SPPM_Setup> setup = Robolectric.buildActivity(SPPM_Setup.class,
                new Intent(Intent.ACTION_MAIN).setClass(app, SPPM_Setup.class)).setup();
        ShadowActivity.IntentForResult consentRequest = shadowOf(setup.get()).getNextStartedActivityForResult();
        shadowOf(setup.get()).receiveResult(consentRequest.intent, Activity.RESULT_CANCELED, null);
        assertTrue(setup.get().isFinishing());
        assertNull(nextServiceOf(GetTermPolicyConnector.class));
    }

    /** What a successful activation and device entry leave stored. */
    private void storeActivatedState() {
        DeviceInfoPrefs prefs = new DeviceInfoPrefs(app);
        prefs.setLicenseKey("LK0001");
        prefs.setSoftId("SOFT01");
        prefs.setGroupKey("ABCD1234EFGH");
        prefs.setDeviceEntryStatus(true);
        prefs.commit2();
        ServerInfo info = new ServerInfo(app);
        info.setRegistered(true);
        info.commit2();
    }

    private Intent nextServiceOf(Class<?> type) {
        Intent next;
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                return next;
            }
        }
        return null;
    }

    private static Dialog waitForMessageDialog(int before) throws Exception {
        for (int i = 0; i < 300; i++) {
            idle();
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            Dialog last = shown.isEmpty() ? null : shown.get(shown.size() - 1);
            if (shown.size() > before && last.isShowing() && !(last instanceof ProgressDialog)) {
                return last;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no dialog came up");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
