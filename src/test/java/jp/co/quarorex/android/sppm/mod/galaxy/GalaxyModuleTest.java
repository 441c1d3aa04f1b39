package jp.co.quarorex.android.sppm.mod.galaxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.samsung.android.knox.EnterpriseDeviceManager;
import com.samsung.android.knox.application.ApplicationPolicy;
import com.samsung.android.knox.devicesecurity.DeviceSecurityPolicy;
import com.samsung.android.knox.restriction.RestrictionPolicy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

import jp.co.quarorex.android.sppm.mod.galaxy.binder.EnterpriseSdkVersion;
import jp.co.quarorex.android.sppm.mod.galaxy.license.GetSamsungLicenseService;
import jp.co.quarorex.sppm.app_control.PackageChangedEventService;
import jp.co.quarorex.sppm.app_control.PolicyRepository;
import jp.co.quarorex.sppm.app_control.RestrictAppPolicy;
import jp.co.quarorex.sppm.device_control.DeviceReceiver;
import jp.co.quarorex.sppm.device_control.SystemPolicy;
import jp.co.quarorex.sppm.dialog.AlertsDialog;
import jp.co.quarorex.sppm.domain.entities.OriginalPolicy;
import jp.co.quarorex.sppm.policystore.PolicyStore;
import jp.co.quarorex.sppm.preferences.DeviceInfoPrefs;
import jp.co.quarorex.sppm.preferences.ServerInfo;
import jp.co.quarorex.sppm_setup.SppmApplication;
import testsupport.MdmServerStandIn;

/**
 * The Galaxy module on a device that plays a Samsung one: the Knox licence (fetched from the
 * management server, activated through Knox) and the ESDK tasks run through the companion app.
 */
@RunWith(RobolectricTestRunner.class)
public class GalaxyModuleTest {

    private static final String KNOX_STATUS = "com.samsung.android.knox.intent.action.KNOX_LICENSE_STATUS";

    private SppmApplication app;

    @Before
    public void playSamsungDevice() {
        app = (SppmApplication) RuntimeEnvironment.getApplication();
        // The host's part: the maker, the Knox API level the app probes, and the ESDK version the
        // device's enterprise service reports (Robolectric has no such service).
        ShadowBuild.setManufacturer("samsung");
        ReflectionHelpers.setStaticField(EnterpriseDeviceManager.class, "instance", null);
        ReflectionHelpers.callInstanceMethod(app, "loadKnoxApiLevel");
        ReflectionHelpers.setStaticField(SppmApplication.class, "enterpriseSdkVersion", EnterpriseSdkVersion.VERSION_5);
    }

    @After
    public void leaveSamsungDevice() {
        ReflectionHelpers.setStaticField(SppmApplication.class, "enterpriseSdkVersion", EnterpriseSdkVersion.VERSION_0);
        ReflectionHelpers.setStaticField(SppmApplication.class, "knoxApiLevel", 0);
        EsdkManager.commandQueue.clear();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            for (StackTraceElement e : t.getStackTrace()) {
                if (e.getClassName().equals(DeviceRestrictableChecker.class.getName())) {
                    t.interrupt();
                }
            }
        }
    }

    @Test
    public void serverRefusesTheSamsungLicenceSoNoActivationStarts() throws Exception {
        try (MdmServerStandIn server = new MdmServerStandIn("galaxy-licence")) {
            ServerInfo serverInfo = new ServerInfo(app);
            serverInfo.setServerAddress(server.address());
            serverInfo.commit2();
            DeviceInfoPrefs prefs = new DeviceInfoPrefs(app);
            prefs.setGroupKey("GROUPKEY0001");
            prefs.setDeviceId("0123456789ab");
            prefs.setDeviceEntryStatus(true);
            prefs.commit2();

            GetSamsungLicenseService.startIfNeeded(app);
            Intent started = nextStartedService(GetSamsungLicenseService.class);
            Robolectric.buildService(GetSamsungLicenseService.class, started).create().startCommand(0, 1);
            for (int i = 0; i < 300 && server.requests("GetSamsungLicense") == 0; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(1, server.requests("GetSamsungLicense"));
            assertNull(app.getLauncherPackage());
            assertNull(shadowOf(app).getNextStartedActivity());
        }
    }

    @Test
    public void knoxRefusesTheKpeKeyAndTheActivationGivesUpAfterTwoRetries() {
        // The state after the server handed a KPE key: the app asks the user to activate it.
        app.setLauncherPackage("KPE-KEY-FROM-SERVER");
        Activity dialog = Robolectric.buildActivity(AlertsDialog.class,
                GalaxyIntents.createActivateKpeIntent(app)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ((DialogFragment) ((FragmentActivity) dialog).getSupportFragmentManager()
                .findFragmentByTag("activate_kpe")).getDialog().findViewById(2131296376).performClick();
        for (int i = 0; i < 50 && !shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }

        long activations = shadowOf(app).getBroadcastIntents().stream()
                .filter(b -> KNOX_STATUS.equals(b.getAction())).count();
        assertEquals(3, activations);
        assertTrue(dialog.isFinishing());
        assertFalse(app.hasEnterpriseAdminPermission());
    }

    @Test
    public void adminEnabledAppliesTheDevicePolicyToKnoxThroughTheCompanion() throws Exception {
        installCompanion();
        new PolicyStore(app).setOriginalPolicy(new OriginalPolicy(
                "[SYSTEMPOLICY-START]\nUNINTALL_MODE=OFF\n[SYSTEMPOLICY-END]\n"
                        + "[DEVICEPOLICY-START]\nMICRO_PHONE,0\nSAFEMODE,0\n[DEVICEPOLICY-END]\n"));

        new DeviceReceiver().onReceive(app, new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED));
        Intent started = nextStartedService(EsdkManager.class);
        Robolectric.buildService(EsdkManager.class, started).create().startCommand(0, 1);

        RestrictionPolicy knox = EnterpriseDeviceManager.getInstance(app).getRestrictionPolicy();
        for (int i = 0; i < 300 && knox.isSafeModeAllowed(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(100);
        }
        assertFalse(knox.isMicrophoneEnabled(false));
        assertFalse(knox.isSafeModeAllowed());
    }

    @Test
    public void requiredCardEncryptionIsSetAndStartedThroughTheCompanion() throws Exception {
        installCompanion();
        new PolicyStore(app).setOriginalPolicy(new OriginalPolicy(
                "[SYSTEMPOLICY-START]\nUNINTALL_MODE=OFF\n[SYSTEMPOLICY-END]\n"
                        + "[DEVICEPOLICY-START]\n[DEVICEPOLICY-END]\n[CRYPT-START]\nEXTERNAL_STORAGE=ON\n[CRYPT-END]\n"));

        new DeviceReceiver().onReceive(app, new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED));
        Robolectric.buildService(EsdkManager.class, nextStartedService(EsdkManager.class)).create().startCommand(0, 1);

        DeviceSecurityPolicy knox = EnterpriseDeviceManager.getInstance(app).getDeviceSecurityPolicy();
        for (int i = 0; i < 300 && !knox.isExternalStorageEncrypted(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(100);
        }
        assertTrue(knox.getRequireStorageCardEncryption(AdminComponents.ADMIN_RECEIVER));
        assertTrue(knox.isExternalStorageEncrypted());
    }

    @Test
    public void aNewlyInstalledForbiddenAppIsDisabledThroughTheCompanionNotSonysApi() throws Exception {
        installCompanion();
        new PolicyStore(app).setOriginalPolicy(new OriginalPolicy(
                "[SYSTEMPOLICY-START]\n[SYSTEMPOLICY-END]\n[DEVICEPOLICY-START]\n[DEVICEPOLICY-END]\n"));
        new PolicyRepository(app).insertPolicy(RestrictAppPolicy.from(
                "[whitelist]false\n[packages]\ncom.example.game", new SystemPolicy(), app));
        ComponentName game = new ComponentName("com.example.game", "com.example.game.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(game);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(game, launcher);

        PackageChangedEventService.start(app, "com.example.game");
        Intent changed = nextStartedService(PackageChangedEventService.class);
        Robolectric.buildService(PackageChangedEventService.class, changed).create().startCommand(0, 1);
        Intent esdk = null;
        for (int i = 0; i < 300 && esdk == null; i++) {
            sleep(100);
            for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
                String name = started.getComponent().getClassName();
                assertFalse(name, name.contains(".mod.xperia."));
                if (EsdkManager.class.getName().equals(name)) {
                    esdk = started;
                }
            }
        }
        Robolectric.buildService(EsdkManager.class, esdk).create().startCommand(0, 1);

        ApplicationPolicy knox = EnterpriseDeviceManager.getInstance(app).getApplicationPolicy();
        for (int i = 0; i < 300 && knox.getApplicationStateEnabled("com.example.game"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(100);
        }
        assertFalse(knox.getApplicationStateEnabled("com.example.game"));
    }

    private void installCompanion() {
        PackageInfo companion = new PackageInfo();
        companion.packageName = AdminComponents.CONTROLLER_SERVICE.getPackageName();
        companion.versionCode = 36;
        companion.applicationInfo = new ApplicationInfo();
        companion.applicationInfo.packageName = companion.packageName;
        shadowOf(app.getPackageManager()).installPackage(companion);
        DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        shadowOf(dpm).setActiveAdmin(AdminComponents.ADMIN_RECEIVER);
        shadowOf(app).setComponentNameAndServiceForBindService(AdminComponents.CONTROLLER_SERVICE,
                new GalaxyCompanionStandIn(app));
    }

    private Intent nextStartedService(Class<?> service) {
        for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
            if (i.getComponent() != null && service.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        throw new AssertionError(service.getSimpleName() + " was not started");
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
