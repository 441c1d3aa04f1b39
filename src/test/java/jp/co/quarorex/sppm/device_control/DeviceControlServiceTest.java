package jp.co.quarorex.sppm.device_control;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ITetheringConnector;
import android.net.ITetheringEventCallback;
import android.net.TetheringCallbackStartedParcel;
import android.net.wifi.WifiManager;
import android.os.RemoteException;
import android.os.Looper;
import android.os.Process;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSettings;

import app.util.PolicyUtils2;
import jp.co.quarorex.sppm.connect.ConnectionType;
import jp.co.quarorex.sppm.connect.GetTermPolicyConnector;
import jp.co.quarorex.sppm.connect.PolicyCheckTrigger;
import jp.co.quarorex.sppm_setup.DevPolicyState;
import testsupport.ActivatedDevice;
import testsupport.MdmServerStandIn;

/** The device restrictions that the policy from the server sets, enforced by DeviceControlService. */
@RunWith(RobolectricTestRunner.class)
public class DeviceControlServiceTest {

    private MdmServerStandIn server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new MdmServerStandIn("device-control");
        ShadowServiceManager.addBinderService(Context.TETHERING_SERVICE, ITetheringConnector.class, new IdleTethering());
        app = ActivatedDevice.activated(server);
    }

    /**
     * The host's tethering service: Robolectric has none, and the tethering manager of the framework waits for it
     * before it answers. This one tells every listener at once that nothing is tethered.
     */
    static final class IdleTethering extends ITetheringConnector.Default {
        @Override
        public void registerTetheringEventCallback(ITetheringEventCallback callback, String callerPkg) throws RemoteException {
            callback.onCallbackStarted(new TetheringCallbackStartedParcel());
        }
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void wifiDeniedByThePolicyIsTurnedOff() throws Exception {
        server.reply("GetTermPolicy", "policy", "[SYSTEMPOLICY-START]\n[SYSTEMPOLICY-END]\n"
                + "[DEVICEPOLICY-START]\nWIFI,0\n[DEVICEPOLICY-END]\n"
                + "[PASSPOLICY-START]\n[PASSPOLICY-END]\n[EMERGENCY-START]\n[EMERGENCY-END]\n");

        // A policy check, as the polling service starts it.
        Intent check = new Intent(app, GetTermPolicyConnector.class)
                .putExtra("jp.co.quarorex.sppm.connect.extras.TRIGGER", new PolicyCheckTrigger(ConnectionType.Manual));
        Robolectric.buildService(GetTermPolicyConnector.class, check).create().startCommand(0, 1);
        Intent started = waitForService(DeviceControlService.class);
        assertNotNull("the policy check starts the device control service", started);
        waitFor(() -> PolicyUtils2.getPassPolicy(app) != null); // stored by the check that starts the service
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);

        ServiceController<DeviceControlService> service =
                Robolectric.buildService(DeviceControlService.class, started).create().startCommand(0, 1);
        waitFor(() -> !wifi.isWifiEnabled());
        assertFalse(wifi.isWifiEnabled());
        service.destroy();
    }

    @Test
    public void withoutTheAdminTheUserIsAskedToEnableIt() throws Exception {
        // The user granted at setup what the app asked for.
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        ShadowSettings.setCanDrawOverlays(true);
        AppOpsManager appOps = app.getSystemService(AppOpsManager.class);
        for (String op : new String[] {AppOpsManager.OPSTR_GET_USAGE_STATS, AppOpsManager.OPSTR_WRITE_SETTINGS}) {
            shadowOf(appOps).setMode(op, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        }
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationPolicyAccessGranted(true);
        server.reply("GetTermPolicy", "policy", "[SYSTEMPOLICY-START]\n[SYSTEMPOLICY-END]\n"
                + "[DEVICEPOLICY-START]\n[DEVICEPOLICY-END]\n"
                + "[PASSPOLICY-START]\n[PASSPOLICY-END]\n[EMERGENCY-START]\n[EMERGENCY-END]\n");
        Intent check = new Intent(app, GetTermPolicyConnector.class)
                .putExtra("jp.co.quarorex.sppm.connect.extras.TRIGGER", new PolicyCheckTrigger(ConnectionType.Manual));
        Robolectric.buildService(GetTermPolicyConnector.class, check).create().startCommand(0, 1);
        Intent started = waitForService(DeviceControlService.class);
        waitFor(() -> PolicyUtils2.getPassPolicy(app) != null); // stored by the check that starts the service

        // The first run records the policy it enforced; a later run (the service is started again) checks the admin.
        ServiceController<DeviceControlService> service =
                Robolectric.buildService(DeviceControlService.class, started).create().startCommand(0, 1);
        waitFor(() -> DevPolicyState.getInstance().getDevPolicy() != null);
        service.startCommand(0, 2);
        Intent prompt = null;
        for (int i = 0; i < 300 && prompt == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && DeviceAdminEnable.class.getName().equals(next.getComponent().getClassName())) {
                    prompt = next;
                }
            }
            Thread.sleep(100);
        }
        assertNotNull("the admin prompt comes up", prompt);
        service.destroy();
    }

    private Intent waitForService(Class<?> type) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next;
            while ((next = shadowOf(app).getNextStartedService()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                    return next;
                }
            }
            Thread.sleep(100);
        }
        return null;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
    }
}
