package jp.co.quarorex.sppm.linkage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import jp.co.quarorex.sppm.dialog.SnbrLicenseDialog;
import jp.co.quarorex.sppm.domain.entities.OriginalPolicy;
import jp.co.quarorex.sppm.linkage.callpickup.CallPickupSettingActivity;
import jp.co.quarorex.sppm.policystore.PolicyStore;
import jp.co.quarorex.sppm_setup.R;
import jp.co.quarorex.sppm_setup.SppmApplication;

/** The linkage launcher of the menu, the details of a linked app, its licence popup and the alert for a changed app. */
@RunWith(RobolectricTestRunner.class)
public class LinkageScreensTest {

    @Test
    public void theLauncherListsTheLinkedAppsAndShowsSunbridgesLicence() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The policy of the last check links SunBridge and the virus scanner, and gives a URL and office link.
        new PolicyStore(app).setOriginalPolicy(new OriginalPolicy(
                "[SYSTEMPOLICY-START]\nANDROIDERURL=https://help.example/\nOFLNK_MODE=ON\n[SYSTEMPOLICY-END]\n"
                + "[DEVICEPOLICY-START]\n[DEVICEPOLICY-END]\n[PASSPOLICY-START]\n[PASSPOLICY-END]\n"
                + "[LINKAGE-START]\nSNBR=ON\nSNBR_LICENSE_KEY=LIC-2024-77\nSCBR=ON\n[LINKAGE-END]\n"));
        PackageInfo snbr = new PackageInfo();
        snbr.packageName = "com.sunbridge.security";
        snbr.versionName = "3.2";
        snbr.applicationInfo = new ApplicationInfo();
        snbr.applicationInfo.packageName = snbr.packageName;
        snbr.applicationInfo.nonLocalizedLabel = "SunBridge";
        shadowOf(app.getPackageManager()).installPackage(snbr);

        Activity launcher = Robolectric.buildActivity(LinkageAppsActivity.class).setup().get();
        GridView grid = launcher.findViewById(R.id.gridView);
        List<String> items = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            items.add(((LinkageAppInfo) grid.getAdapter().getItem(i)).getPackageName());
        }
        // The scanner is linked but not installed.
        assertEquals(List.of("com.sunbridge.security", "com.android.androider", "OFFICE_LINK"), items);

        grid.performItemClick(null, 2, 2);
        assertEquals(CallPickupSettingActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        grid.performItemClick(null, 1, 1);
        assertEquals("https://help.example/", shadowOf(launcher).getNextStartedActivity().getDataString());
        grid.performItemClick(null, 0, 0);
        Intent details = shadowOf(launcher).getNextStartedActivity();

        Activity detailScreen = Robolectric.buildActivity(LinkageAppDetails.class, details).setup().get();
        ListView rows = detailScreen.findViewById(R.id.list_linkage_app_details);
        List<String> values = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            values.add(((Cursor) rows.getAdapter().getItem(i)).getString(2));
        }
        assertEquals(List.of("SunBridge", "3.2", "LIC-2024-77"), values);
        rows.performItemClick(null, 2, 2);
        Intent popup = shadowOf(detailScreen).getNextStartedActivity();

        Activity licence = Robolectric.buildActivity(SnbrLicenseDialog.class, popup).setup().get();
        assertEquals("LIC-2024-77", ((TextView) licence.findViewById(R.id.license_key)).getText().toString());
        licence.findViewById(R.id.license_copy_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("LIC-2024-77", app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(licence.isFinishing());
    }

    @Test
    public void aDisabledLinkedAppIsAnnouncedAndLeadsToItsSettings() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new PolicyStore(app).setOriginalPolicy(new OriginalPolicy("[SYSTEMPOLICY-START]\n[SYSTEMPOLICY-END]\n"
                + "[DEVICEPOLICY-START]\n[DEVICEPOLICY-END]\n[PASSPOLICY-START]\n[PASSPOLICY-END]\n"
                + "[LINKAGE-START]\nSCBR=ON\n[LINKAGE-END]\n"));
        String scbr = "jp.co.bbss.android.security.viruswall";
        ComponentName main = new ComponentName(scbr, scbr + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
        // The user disables the scanner app.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(scbr).applicationInfo.enabled = false;
        ((SppmApplication) app).scheduleDeferredTask();
        shadowOf(Looper.getMainLooper()).idle();
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_CHANGED, Uri.parse("package:" + scbr)));
        shadowOf(Looper.getMainLooper()).idle();

        Intent alert = null;
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (LinkageAlert.class.getName().equals(i.getComponent().getClassName())) {
                alert = i;
            }
        }
        assertNotNull("the alert comes up", alert);
        ActivityController<LinkageAlert> screen = Robolectric.buildActivity(LinkageAlert.class, alert).setup();
        String text = ((TextView) screen.get().findViewById(R.id.text_message)).getText().toString();
        assertTrue(text, text.contains(app.getString(R.string.LinkageAlert_message_mdm_launcher)));
        // Leaving the alert opens the app's settings, where it can be enabled again.
        screen.pause();
        Intent settings = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:" + scbr, settings.getDataString());
    }
}
