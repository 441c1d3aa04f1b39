package jp.co.quarorex.sppm.device_control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.app.Service;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDevicePolicyManager;

import app.util.ProtectionStep;
import jp.co.quarorex.sppm.connect.ConnectionType;
import jp.co.quarorex.sppm.connect.PolicyCheckJob;
import jp.co.quarorex.sppm.connect.PolicyCheckTrigger;
import jp.co.quarorex.sppm.device_control.battery.BatteryWatchService;
import jp.co.quarorex.sppm.device_control.encrypt.EncryptService;
import jp.co.quarorex.sppm.device_control.screenshots.ScreenshotsEraser;
import jp.co.quarorex.sppm.device_control.sim.SimCheckService;
import jp.co.quarorex.sppm.dialog.AlertsDialog;
import jp.co.quarorex.sppm.lock.LockState;
import jp.co.quarorex.sppm.lock.LockStateManager;
import jp.co.quarorex.sppm.preferences.EncryptInfo;
import jp.co.quarorex.sppm_setup.NotifyEncryptionService;
import jp.co.quarorex.sppm_setup.SppmApplication;
import testsupport.ActivatedDevice;
import testsupport.MdmServerStandIn;

/**
 * The device's alerts and watchers that policy starts: battery alerts, the encryption notice, the SIM-change
 * lock, the data-saver alert and the screenshot eraser.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceAlertsAndWatchersTest {

    private static final String DIALOG = "jp.co.quarorex.sppm.dialog.action.";
    private MdmServerStandIn server;
    private Application app;
    private ShadowDevicePolicyManager dpm;

    @Before
    public void adminAfterActivation() throws Exception {
        server = new MdmServerStandIn("device-watchers");
        app = ActivatedDevice.setUp(server, false);
        dpm = shadowOf(app.getSystemService(DevicePolicyManager.class));
    }

    @After
    public void stop() {
        server.close();
    }

    @Test
    public void batteryAlertsOnceBelowEachThresholdOfThePolicy() throws Exception {
        policyCheck("BATTERY_ALERT1=20\nBATTERY_MSG1=Charge soon\nBATTERY_ALERT2=10\nBATTERY_MSG2=Charge now\n", "", "");
        assertNotNull("the policy starts the battery watcher", startedService(BatteryWatchService.class));
        ServiceController<BatteryWatchService> watcher = Robolectric.buildService(BatteryWatchService.class).create().startCommand(0, 1);

        assertEquals("Charge soon", batteryAt(15).getStringExtra("jp.co.quarorex.sppm.dialog.extra.BATTERY_LOW"));
        assertNull("alerted once", batteryAt(14));
        assertEquals("Charge now", batteryAt(8).getStringExtra("jp.co.quarorex.sppm.dialog.extra.BATTERY_LOW"));
        assertNull(batteryAt(50));
        assertNotNull("alerts again after charging", batteryAt(19));
        watcher.destroy();
    }

    @Test
    public void mandatoryEncryptionShowsTheNoticeOnAnUnencryptedDevice() throws Exception {
        dpm.setStorageEncryptionStatus(DevicePolicyManager.ENCRYPTION_STATUS_INACTIVE);
        ((SppmApplication) app).loadLicenseState();
        policyCheck("", "", "[CRYPT-START]\nDEVMEM=ON\n[CRYPT-END]\n");

        assertNotNull(shadowOf(app.getSystemService(NotificationManager.class))
                .getNotification(ProtectionStep.EncryptDevice.position()));
        assertNotNull("the encryption dialog opens", startedActivity(DIALOG + "ENCRYPTION"));
        assertTrue(app.getSystemService(DevicePolicyManager.class)
                .getStorageEncryption(new ComponentName(app, DeviceReceiver.class)));

        // The encryption service, started by the watchdog, records the state once the admin is active.
        ServiceController<EncryptService> service = Robolectric.buildService(EncryptService.class).create().startCommand(0, 1);
        for (int i = 0; i < 300 && !new EncryptInfo(app).isEncryptState(); i++) {
            Thread.sleep(50);
        }
        assertTrue(new EncryptInfo(app).isEncryptState());
        service.destroy();

        // After a restart the notice service puts the notice up again while the device stays unencrypted.
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        notifications.cancelAll();
        ServiceController<NotifyEncryptionService> notice =
                Robolectric.buildService(NotifyEncryptionService.class).create().startCommand(0, 1);
        for (int i = 0; i < 300 && shadowOf(notifications).getNotification(ProtectionStep.EncryptDevice.position()) == null; i++) {
            Thread.sleep(50);
        }
        assertNotNull(shadowOf(notifications).getNotification(ProtectionStep.EncryptDevice.position()));
        notice.get().stopSelf();
    }

    @Test
    public void anotherSimLocksTheDeviceWhenThePolicyForbidsChangingIt() throws Exception {
        policyCheck("RESTRICT_CHANGE_SIM=ON\n", "", "");
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS);
        TelephonyManager phone = app.getSystemService(TelephonyManager.class);
        shadowOf(phone).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(phone).setLine1Number("09011112222");
        ((SppmApplication) app).scheduleDeferredTask();
        shadowOf(Looper.getMainLooper()).idle();
        simChanged();
        assertFalse(new LockStateManager(app).isLockedState());

        shadowOf(phone).setLine1Number("09033334444");
        simChanged();
        assertTrue(new LockStateManager(app).isInState(LockState.LOCKED_BY_CHANGE_SIM));
    }

    @Test
    public void dataSaverOnAMeteredNetworkOpensTheAlert() throws Exception {
        policyCheck("", "", "");
        ConnectivityManager network = app.getSystemService(ConnectivityManager.class);
        shadowOf(network).setRestrictBackgroundStatus(ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED);
        app.sendBroadcast(new Intent(ConnectivityManager.ACTION_RESTRICT_BACKGROUND_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(startedActivity(DIALOG + "RESTRICT_BACKGROUND"));
    }

    @Test
    public void screenshotsAreErasedWhileThePolicyForbidsThem() throws Exception {
        policyCheck("", "ScreenShot,0\n", "");
        assertNotNull("the policy starts the eraser", startedService(ScreenshotsEraser.class));
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File shot = new File(pictures, "Screenshots/Screenshot_1.png");
        File sibling = new File(pictures, "Screenshots2/b.png");
        for (File file : new File[] {shot, sibling}) {
            file.getParentFile().mkdirs();
            assertTrue(file.createNewFile());
        }
        ShadowContentResolver resolver = shadowOf(app.getContentResolver());
        ServiceController<ScreenshotsEraser> eraser = Robolectric.buildService(ScreenshotsEraser.class).create().startCommand(0, 1);
        for (int i = 0; i < 300 && (shot.exists() || resolver.getDeleteStatements().isEmpty()); i++) {
            Thread.sleep(50);
        }
        assertFalse(shot.exists());
        eraser.get().stopSelf();

        // The media store's image rows, with the eraser's deletes applied to them as the media provider would.
        SQLiteDatabase media = SQLiteDatabase.create(null);
        media.execSQL("CREATE TABLE images (_data TEXT)");
        for (File file : new File[] {shot, sibling}) {
            ContentValues row = new ContentValues();
            row.put(MediaStore.MediaColumns.DATA, file.getPath());
            media.insert("images", null, row);
        }
        for (ShadowContentResolver.DeleteStatement delete : resolver.getDeleteStatements()) {
            if (MediaStore.Images.Media.EXTERNAL_CONTENT_URI.equals(delete.getUri())) {
                media.delete("images", delete.getWhere(), delete.getSelectionArgs());
            }
        }
        assertEquals("only the sibling folder's picture stays in the media store", sibling.getPath(),
                DatabaseUtils.stringForQuery(media, "SELECT group_concat(_data) FROM images", null));
    }

    @Test
    public void appMonitoringRecordsTheDeviceOffWhenTheScreenGoesOffAndOnWhenItIsUnlocked() throws Exception {
        policyCheck("", "APP_MONITORING=1\n", "");
        ((SppmApplication) app).scheduleDeferredTask();
        shadowOf(Looper.getMainLooper()).idle();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();

        String[] lines = new String(Files.readAllBytes(app.getFileStreamPath("app_monitoring.txt").toPath())).split("\n");
        assertTrue(lines[0], lines[0].endsWith(",DEVICE_OFF"));
        assertTrue(lines[1], lines[1].endsWith(",DEVICE_ON"));
    }

    /** A policy check that brings a policy with these lines in its system and device sections from the server. */
    private void policyCheck(String system, String device, String more) throws Exception {
        server.reply("GetTermPolicy", "policy", "[SYSTEMPOLICY-START]\n" + system + "[SYSTEMPOLICY-END]\n"
                + "[DEVICEPOLICY-START]\n" + device + "[DEVICEPOLICY-END]\n[PASSPOLICY-START]\n[PASSPOLICY-END]\n" + more);
        new PolicyCheckJob(app, new PolicyCheckTrigger(ConnectionType.Polling)).loadData();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent batteryAt(int level) {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100));
        shadowOf(Looper.getMainLooper()).idle();
        return startedActivity(DIALOG + "BATTERY_LOW");
    }

    private void simChanged() throws Exception {
        app.sendBroadcast(new Intent("android.intent.action.SIM_STATE_CHANGED"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent check = startedService(SimCheckService.class);
        assertNotNull("the SIM check starts", check);
        ServiceController<SimCheckService> service = Robolectric.buildService(SimCheckService.class, check).create();
        service.get().onStartCommand(check, 0, 1);
        for (int i = 0; i < 300 && !shadowOf(service.get()).isStoppedBySelf(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private Intent startedService(Class<? extends Service> type) {
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                return i;
            }
        }
        return null;
    }

    private Intent startedActivity(String action) {
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (action.equals(i.getAction()) && i.getComponent().getClassName().equals(AlertsDialog.class.getName())) {
                return i;
            }
        }
        return null;
    }
}
