package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.NotificationManager;
import android.app.admin.DeviceAdminInfo;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Process;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDevicePolicyManager;
import org.robolectric.shadows.ShadowSettings;

import jp.co.quarorex.sppm.connect.ConnectionType;
import jp.co.quarorex.sppm.connect.GetTermPolicyConnector;
import jp.co.quarorex.sppm.connect.PolicyCheckJob;
import jp.co.quarorex.sppm.connect.PolicyCheckTrigger;
import jp.co.quarorex.sppm.device_control.DeviceReceiver;
import jp.co.quarorex.sppm.preferences.DeviceInfoPrefs;
import jp.co.quarorex.sppm.preferences.ServerInfo;

/**
 * Test helper: the state the program keeps after a successful activation (licence key, device entry, server address =
 * the stand-in), the admin enabled and the permissions granted on the setup screens; and one policy check against the
 * stand-in.
 */
public final class ActivatedDevice {

    /** Policy sections every policy text of the server carries. */
    public static final String BASE_POLICY = "[DEVICEPOLICY-START]\n[DEVICEPOLICY-END]\n[PASSPOLICY-START]\n[PASSPOLICY-END]\n";

    private ActivatedDevice() {
    }

    public static ComponentName admin() {
        return new ComponentName(RuntimeEnvironment.getApplication(), DeviceReceiver.class);
    }

    /**
     * The state the program stores after a successful activation: licence key, device id, device entry
     * done, server address = the stand-in, registered.
     */
    public static Application activated(MdmServerStandIn server) {
        Application app = RuntimeEnvironment.getApplication();
        DeviceInfoPrefs device = new DeviceInfoPrefs(app);
        device.setLicenseKey("ABCD1234EFGH");
        device.setDeviceEntryStatus(true);
        device.setDeviceId("dev-1");
        device.commit2();
        ServerInfo info = new ServerInfo(app);
        info.setServerAddress(server.address());
        info.setRegistered(true);
        info.commit2();
        return app;
    }

    /** The device admin (DeviceReceiver) enabled; the shadow of the DevicePolicyManager. */
    public static ShadowDevicePolicyManager adminActive() {
        ShadowDevicePolicyManager dpm =
                shadowOf(RuntimeEnvironment.getApplication().getSystemService(DevicePolicyManager.class));
        dpm.setActiveAdmin(admin());
        return dpm;
    }

    /** Activated, admin active, permissions granted; device owner if asked. */
    public static Application setUp(MdmServerStandIn server, boolean deviceOwner) throws Exception {
        Application app = activated(server);
        ShadowDevicePolicyManager dpm = adminActive();
        // The policies of res/xml/device_admin, granted when the admin was enabled.
        for (int policy : new int[] {DeviceAdminInfo.USES_POLICY_LIMIT_PASSWORD, DeviceAdminInfo.USES_POLICY_WATCH_LOGIN,
                DeviceAdminInfo.USES_POLICY_RESET_PASSWORD, DeviceAdminInfo.USES_POLICY_FORCE_LOCK, DeviceAdminInfo.USES_POLICY_WIPE_DATA,
                DeviceAdminInfo.USES_POLICY_EXPIRE_PASSWORD, DeviceAdminInfo.USES_ENCRYPTED_STORAGE,
                DeviceAdminInfo.USES_POLICY_DISABLE_CAMERA, DeviceAdminInfo.USES_POLICY_DISABLE_KEYGUARD_FEATURES}) {
            dpm.grantPolicy(admin(), policy);
        }
        dpm.setActivePasswordSufficient(true);
        if (deviceOwner) {
            dpm.setDeviceOwner(admin());
        }
        String[] requested = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(app).grantPermissions(requested);
        ShadowSettings.setCanDrawOverlays(true);
        AppOpsManager appOps = app.getSystemService(AppOpsManager.class);
        for (String op : new String[] {AppOpsManager.OPSTR_GET_USAGE_STATS, AppOpsManager.OPSTR_WRITE_SETTINGS}) {
            shadowOf(appOps).setMode(op, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        }
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationPolicyAccessGranted(true);
        return app;
    }

    /** A policy check that the user started (Manual) runs to its end against the server's current GetTermPolicy reply. */
    public static GetTermPolicyConnector manualCheck() throws Exception {
        Intent check = new Intent(RuntimeEnvironment.getApplication(), GetTermPolicyConnector.class)
                .putExtra("jp.co.quarorex.sppm.connect.extras.TRIGGER", new PolicyCheckTrigger(ConnectionType.Manual));
        GetTermPolicyConnector service =
                Robolectric.buildService(GetTermPolicyConnector.class, check).create().startCommand(0, 1).get();
        for (int i = 0; i < 300 && !shadowOf(service).isStoppedBySelf(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        return service;
    }

    /** The server answers GetTermPolicy with {@code policy} (plus the base sections) and a polling check runs. */
    public static void policyCheck(MdmServerStandIn server, String policy) throws Exception {
        server.reply("GetTermPolicy", "policy", policy + BASE_POLICY);
        new PolicyCheckJob(RuntimeEnvironment.getApplication(), new PolicyCheckTrigger(ConnectionType.Polling)).loadData();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
