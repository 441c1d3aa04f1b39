package jp.co.quarorex.android.sppm.mod.sharp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import jp.co.quarorex.android.sppm.mod.sharp.command.RemoveAdminCommand;
import jp.co.quarorex.sppm.device_control.DeviceControlService;
import jp.co.quarorex.sppm.domain.entities.OriginalPolicy;
import jp.co.quarorex.sppm.policystore.PolicyStore;
import jp.co.quarorex.sppm.preferences.DeviceInfoPrefs;
import jp.co.quarorex.sppm_setup.SppmApplication;
import testsupport.ActivatedDevice;
import testsupport.MdmServerStandIn;

/** The Sharp module: device restrictions sent as commands to the Sharp companion app. */
@RunWith(RobolectricTestRunner.class)
public class SharpModuleTest {

    private final SppmApplication app = (SppmApplication) RuntimeEnvironment.getApplication();
    private ServiceController<DeviceControlService> control;
    private MdmServerStandIn server;

    @After
    public void stopThreads() {
        if (control != null) {
            control.destroy();
        }
        if (server != null) {
            server.close();
        }
        SHsdkManager.commandQueue.clear();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            for (StackTraceElement e : t.getStackTrace()) {
                if (e.getClassName().equals(CommandExecutor.class.getName())) {
                    t.interrupt();
                }
            }
        }
    }

    @Test
    public void deniedExternalStorageAndUsbTetheringReachTheCompanion() throws Exception {
        DeviceInfoPrefs prefs = new DeviceInfoPrefs(app);
        prefs.setLicenseKey("LICENSEKEY01");
        prefs.setDeviceId("0123456789ab");
        prefs.setDeviceEntryStatus(true);
        prefs.commit2();
        new PolicyStore(app).setOriginalPolicy(new OriginalPolicy(
                "[SYSTEMPOLICY-START]\nUNINTALL_MODE=OFF\n[SYSTEMPOLICY-END]\n[PASSPOLICY-START]\n[PASSPOLICY-END]\n"
                        + "[DEVICEPOLICY-START]\nEXSD,0\nUSB_TETHER,0\n[DEVICEPOLICY-END]\n"));
        SharpCompanionStandIn companion = installCompanion();

        control = Robolectric.buildService(DeviceControlService.class).create().startCommand(0, 1);
        // Code 8 unmounts the external volumes, code 12 (false) turns USB tethering off.
        awaitCalls(companion, "8()", "12(false)");
    }

    @Test
    public void aPolicyCheckHasTheCompanionApplyTheDevicePolicy() throws Exception {
        server = new MdmServerStandIn("sharp");
        ActivatedDevice.setUp(server, false);
        SharpCompanionStandIn companion = installCompanion();
        server.reply("GetTermPolicy", "policy", "[SYSTEMPOLICY-START]\nAPKINSTALL=OFF\n[SYSTEMPOLICY-END]\n"
                + "[DEVICEPOLICY-START]\nUSB,0\n[DEVICEPOLICY-END]\n[PASSPOLICY-START]\n[PASSPOLICY-END]\n");
        ActivatedDevice.manualCheck();
        // Code 3 (0) denies the install of non-market apps, code 10 (true) disables the USB component.
        awaitCalls(companion, "3(install_non_market_apps,0)", "10(true)");
    }

    @Test
    public void aSecondStartBeforeTheCompanionConnectsLeavesTheCommandsForTheCompanion() throws Exception {
        SharpCompanionStandIn companion = installCompanion();
        SHsdkManager manager = Robolectric.buildService(SHsdkManager.class).create().get();
        manager.onStartCommand(null, 0, 1);
        manager.onStartCommand(null, 0, 2);
        SHsdkManager.submitCommand(new RemoveAdminCommand(app));
        Thread.sleep(500);
        // The binding connects.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 50 && companion.calls.isEmpty(); i++) {
            Thread.sleep(100);
        }
        assertEquals("[2(" + AdminHelper.ADMIN_COMPONENT.flattenToString() + ")]", companion.calls.toString());
    }

    /** Hands each start of SHsdkManager to the service, as the system does, until the companion got these calls. */
    private void awaitCalls(SharpCompanionStandIn companion, String... calls) throws Exception {
        List<String> expected = Arrays.asList(calls);
        ServiceController<SHsdkManager> manager = null;
        for (int i = 0; i < 300 && !companion.calls.containsAll(expected); i++) {
            Thread.sleep(100);
            Intent started;
            while ((started = shadowOf(app).getNextStartedService()) != null) {
                if (SHsdkManager.class.getName().equals(started.getComponent().getClassName())) {
                    if (manager == null) {
                        manager = Robolectric.buildService(SHsdkManager.class, started).create();
                    }
                    manager.withIntent(started).startCommand(0, 1);
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(companion.calls.toString(), companion.calls.containsAll(expected));
    }

    private SharpCompanionStandIn installCompanion() {
        PackageInfo pkg = new PackageInfo();
        pkg.packageName = AdminHelper.ADMIN_COMPONENT.getPackageName();
        pkg.applicationInfo = new ApplicationInfo();
        pkg.applicationInfo.packageName = pkg.packageName;
        shadowOf(app.getPackageManager()).installPackage(pkg);
        DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        shadowOf(dpm).setActiveAdmin(AdminHelper.ADMIN_COMPONENT);
        SharpCompanionStandIn companion = new SharpCompanionStandIn();
        shadowOf(app).setComponentNameAndServiceForBindService(AdminHelper.SERVICE_COMPONENT, companion);
        return companion;
    }
}
