package jp.co.quarorex.sppm.linkage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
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

import jp.co.quarorex.sppm.dialog.SnbrLicenseDialog;
import jp.co.quarorex.sppm.domain.entities.OriginalPolicy;
import jp.co.quarorex.sppm.linkage.callpickup.CallPickupSettingActivity;
import jp.co.quarorex.sppm.policystore.PolicyStore;
import jp.co.quarorex.sppm_setup.R;

/** The linkage launcher of the menu, the details of a linked app and its licence popup. */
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
}
