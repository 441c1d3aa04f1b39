package jp.co.quarorex.sppm.app_uninstall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import jp.co.quarorex.sppm_setup.R;
import testsupport.ActivatedDevice;
import testsupport.MdmServerStandIn;

/** Uninstall: the apps that a linked security app reports are put before the user for removal. */
@RunWith(RobolectricTestRunner.class)
public class UninstallServiceTest {

    @Test
    public void queuedAppIsPromptedAndOkOpensTheSystemUninstaller() throws Exception {
        MdmServerStandIn server = new MdmServerStandIn("uninstall");
        Application app = ActivatedDevice.setUp(server, false);
        ActivatedDevice.policyCheck(server, "[SYSTEMPOLICY-START]\n[SYSTEMPOLICY-END]\n");
        server.close();
        PackageInfo bad = new PackageInfo();
        bad.packageName = "com.example.bad";
        bad.versionName = "1.2.3";
        bad.applicationInfo = new ApplicationInfo();
        bad.applicationInfo.packageName = bad.packageName;
        bad.applicationInfo.nonLocalizedLabel = "Bad App";
        shadowOf(app.getPackageManager()).installPackage(bad);

        // What a linked security app's service does with the apps it found.
        UninstallAppList list = new UninstallAppList();
        list.add(new UninstallApp("com.example.bad", 1, "1.2"));
        new UninstallStore(app).saveAll(list);
        UninstallService.startUninstall(app);

        Intent start = nextService(app, UninstallService.class);
        ServiceController<UninstallService> service = Robolectric.buildService(UninstallService.class, start).create().startCommand(0, 1);
        Intent prompt = null;
        for (int i = 0; i < 300 && prompt == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            prompt = shadowOf(app).getNextStartedActivity();
        }
        service.destroy();
        assertNotNull("no uninstall prompt", prompt);
        assertEquals(UninstallActivity.class.getName(), prompt.getComponent().getClassName());

        UninstallActivity screen = Robolectric.buildActivity(UninstallActivity.class, prompt).setup().get();
        assertEquals("・Bad App\n", ((TextView) screen.findViewById(R.id.label_to_appinfo)).getText().toString());
        screen.findViewById(R.id.button_uninstall_ok).performClick();
        Intent delete = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:com.example.bad", delete.getDataString());
    }

    @Test
    public void appAlreadyGoneIsDroppedWithoutPrompt() throws Exception {
        MdmServerStandIn server = new MdmServerStandIn("uninstall-gone");
        Application app = ActivatedDevice.setUp(server, false);
        ActivatedDevice.policyCheck(server, "[SYSTEMPOLICY-START]\n[SYSTEMPOLICY-END]\n");
        server.close();
        UninstallAppList list = new UninstallAppList();
        list.add(new UninstallApp("com.example.gone", 1, "1.0"));
        new UninstallStore(app).saveAll(list);
        UninstallService.startUninstall(app);

        ServiceController<UninstallService> service =
                Robolectric.buildService(UninstallService.class, nextService(app, UninstallService.class)).create().startCommand(0, 1);
        for (int i = 0; i < 300 && !new UninstallStore(app).loadAll().isEmpty(); i++) {
            Thread.sleep(100);
        }
        service.destroy();
        assertTrue(new UninstallStore(app).loadAll().isEmpty());
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertFalse(UninstallActivity.class.getName().equals(started.getComponent() == null ? null : started.getComponent().getClassName()));
        }
    }

    private static Intent nextService(Application app, Class<?> type) {
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                return i;
            }
        }
        throw new AssertionError(type.getSimpleName() + " not started");
    }
}
