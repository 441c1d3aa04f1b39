package jp.co.quarorex.sppm_setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import jp.co.quarorex.sppm.preferences.DeviceInfoPrefs;
import jp.co.quarorex.sppm.preferences.ServerInfo;
import testsupport.MdmServerStandIn;

/**
 * Device entry (from the launcher, once the licence is stored) and the info screens: device details
 * sent to the server, the licence details shown, and the server test of the server settings.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceEntryTest {

    private MdmServerStandIn server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new MdmServerStandIn("entry");
        // The policy text the server sends carries the device and password sections.
        server.reply("GetTermPolicy", "policy", "[SYSTEMPOLICY-START]\n[SYSTEMPOLICY-END]\n"
                + "[DEVICEPOLICY-START]\n[DEVICEPOLICY-END]\n[PASSPOLICY-START]\n[PASSPOLICY-END]\n");
        app = RuntimeEnvironment.getApplication();
        // Every device has an Android id; the app derives its device id from it.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "4f3c2b1a09e8d7c6");
        // What a successful activation stores.
        DeviceInfoPrefs prefs = new DeviceInfoPrefs(app);
        prefs.setLicenseKey("LK0001");
        prefs.setSoftId("SOFT01");
        prefs.setGroupKey("ABCD1234EFGH");
        prefs.commit2();
        ServerInfo info = new ServerInfo(app);
        info.setServerAddress(server.address());
        info.commit2();
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void deviceEntryRegistersTheDeviceFetchesThePoliciesAndOpensTheMenu() throws Exception {
        Robolectric.buildActivity(SPPM_Setup.class, new Intent(Intent.ACTION_MAIN).setClass(app, SPPM_Setup.class)).setup();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(DeviceEntryActivity.class.getName(), next.getComponent().getClassName());
        DeviceEntryActivity entry = Robolectric.buildActivity(DeviceEntryActivity.class, next).setup().get();

        entry.findViewById(R.id.btn_entry).performClick();
        waitFor(() -> entry.isFinishing() && server.requests("GetTermPolicy") == 1);

        List<String> posted = server.uploads("DeviceEntry");
        assertEquals(1, posted.size());
        assertTrue(posted.get(0), posted.get(0).contains("&softid=SOFT01&licensekey=LK0001&"));
        assertEquals(1, server.requests("GetTermPolicy"));
        assertTrue(new DeviceInfoPrefs(app).isDeviceEntryStatus());
        assertTrue(new ServerInfo(app).isRegistered());
        assertEquals(MenuActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRefusedEntryShowsTheServerMessageAndCanBeSentAgain() throws Exception {
        server.reply("DeviceEntry", "status", "1");
        server.reply("DeviceEntry", "message", "The device is not allowed.");
        server.reply("DeviceEntry", "errcode", "E12");
        DeviceEntryActivity entry = Robolectric.buildActivity(DeviceEntryActivity.class).setup().get();
        entry.findViewById(R.id.btn_entry).performClick();
        Dialog shown = waitForMessageDialog();

        assertTrue(texts(shown.getWindow().getDecorView()), texts(shown.getWindow().getDecorView()).contains("The device is not allowed.(E12)"));
        assertFalse(new DeviceInfoPrefs(app).isDeviceEntryStatus());
        assertEquals(0, server.requests("GetTermPolicy"));
        assertFalse(entry.isFinishing());
        assertTrue(entry.entryButton.isClickable());
    }

    @Test
    public void deviceInfoScreenSendsTheTypedDetailsAndKeepsThem() throws Exception {
        DeviceInfoActivity screen = Robolectric.buildActivity(DeviceInfoActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.note_EditText)).setText("taro@example.com");
        ((EditText) screen.findViewById(R.id.shainNumber_EditText)).setText("A-100");
        screen.findViewById(R.id.submit_Button).performClick();
        waitForMessageDialog();

        List<String> posted = server.uploads("DeviceEntry");
        assertEquals(1, posted.size());
        assertTrue(posted.get(0), posted.get(0).contains("&mail=taro%40example.com"));
        assertTrue(posted.get(0), posted.get(0).contains("&ownerid=A-100"));
        assertEquals(1, server.requests("GetTermPolicy"));

        // The details are kept: the screen opened again shows them.
        DeviceInfoActivity again = Robolectric.buildActivity(DeviceInfoActivity.class).setup().get();
        assertEquals("taro@example.com", ((EditText) again.findViewById(R.id.note_EditText)).getText().toString());
    }

    @Test
    public void licenceInfoShowsTheStoredLicence() {
        Activity screen = Robolectric.buildActivity(LicenseInfoActivity.class).setup().get();
        assertEquals("LK0001", ((TextView) screen.findViewById(R.id.shortKey_TextView)).getText().toString());
        assertEquals("SOFT01", ((TextView) screen.findViewById(R.id.softId_TextView)).getText().toString());
    }

    @Test
    public void serverTestSavesTheTypedAddressAndProxyOnlyWhenTheServerAnswers() throws Exception {
        ServerInfo stored = new ServerInfo(app);
        stored.setServerAddress("http://127.0.0.1:9/old/");
        stored.commit2();
        ServerInfoActivity screen = Robolectric.buildActivity(ServerInfoActivity.class).setup().get();
        assertEquals("http://127.0.0.1:9/old/", ((EditText) screen.findViewById(R.id.ServerUrlEdit)).getText().toString());

        // The server does not know the request yet: nothing is saved.
        ((EditText) screen.findViewById(R.id.ServerUrlEdit)).setText(server.address());
        screen.findViewById(R.id.ServerTestButton).performClick();
        Dialog failed = waitForMessageDialog();
        assertTrue(texts(failed.getWindow().getDecorView()), texts(failed.getWindow().getDecorView()).contains("(905)"));
        assertEquals(1, server.requests("DeviceIdExist"));
        assertEquals("http://127.0.0.1:9/old/", new ServerInfo(app).getServerAddress());

        // Now it knows the device; the request goes through the typed proxy (the stand-in).
        server.reply("DeviceIdExist", "status", "0");
        server.reply("DeviceIdExist", "message", "OK");
        String proxy = "127.0.0.1:" + java.net.URI.create(server.address()).getPort();
        ((EditText) screen.findViewById(R.id.ServerUrlEdit)).setText("http://localhost:9/sppm4a/");
        ((EditText) screen.findViewById(R.id.ProxyServerUrlEdit)).setText(proxy);
        screen.findViewById(R.id.ServerTestButton).performClick();
        waitFor(() -> "http://localhost:9/sppm4a/".equals(new ServerInfo(app).getServerAddress()));
        assertEquals(proxy, new ServerInfo(app).getProxyServerAddress());
        assertEquals(2, server.requests("DeviceIdExist"));
    }

    private interface Condition {
        boolean met() throws Exception;
    }

    private static void waitFor(Condition done) throws Exception {
        for (int i = 0; i < 1500; i++) {
            idle();
            if (done.met()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    private static Dialog waitForMessageDialog() throws Exception {
        for (int i = 0; i < 300; i++) {
            idle();
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            Dialog last = shown.isEmpty() ? null : shown.get(shown.size() - 1);
            if (last != null && last.isShowing() && !(last instanceof ProgressDialog)) {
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
