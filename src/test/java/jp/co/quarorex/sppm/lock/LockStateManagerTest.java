package jp.co.quarorex.sppm.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import app.util.ProtectionStep;
import jp.co.quarorex.android.mdm.devicelock.DeviceLockService;
import jp.co.quarorex.sppm.R;
import jp.co.quarorex.sppm.connect.ConnectionType;
import jp.co.quarorex.sppm.connect.GetTermPolicyConnector;
import jp.co.quarorex.sppm.connect.PolicyCheckTrigger;
import jp.co.quarorex.sppm.preferences.LockPreferences;
import jp.co.quarorex.sppm_setup.SppmApplication;
import testsupport.ActivatedDevice;
import testsupport.MdmServerStandIn;

/** The lock and unlock that the server orders in its policy. */
@RunWith(RobolectricTestRunner.class)
public class LockStateManagerTest {

    private MdmServerStandIn server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new MdmServerStandIn("lock");
        app = ActivatedDevice.activated(server);
        ActivatedDevice.adminActive();
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void serverLockShowsTheLockMessage() throws Exception {
        Intent shown = checkPolicy("LOCK_MODE=ON\nLOCK_MES=Return this phone\n");
        assertNotNull("the lock message comes up", shown);
        assertEquals(LockState.LOCKED_BY_SERVER, new LockPreferences(app).getLockState());
        assertEquals(LockState.LOCKED_BY_SERVER, shown.getSerializableExtra("LockState"));

        Robolectric.buildActivity(LockMessageDialogBaseActivity.class, shown).setup();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        assertTrue(message, message.startsWith(app.getString(R.string.message_terminal_locked)));
        // The foreground notification tells the lock and, on its next line, the server's message.
        assertEquals(app.getString(R.string.foreground_locked_by_user) + "\nReturn this phone", foregroundNotice());
    }

    @Test
    public void releasingTheLockUnlocksTheDevice() throws Exception {
        checkPolicy("LOCK_MODE=ON\nLOCK_MES=Return this phone\n");
        assertEquals(LockState.LOCKED_BY_SERVER, new LockPreferences(app).getLockState());

        new LockStateManager(app).releaseLock();
        assertEquals(LockState.UNLOCKED, new LockPreferences(app).getLockState());
    }

    @Test
    public void aLockNowOrderLocksTheScreenOnlyAndLeavesTheDeviceUnlocked() throws Exception {
        KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
        assertFalse(keyguard.isKeyguardLocked());
        assertNull("no lock message", checkPolicy("LOCK_NOW=ON\n"));
        assertTrue(keyguard.isKeyguardLocked());
        assertEquals(LockState.UNLOCKED, new LockPreferences(app).getLockState());
    }

    @Test
    public void aServerLockOutlastsLaterChecksThatDoNotOrderTheUnlock() throws Exception {
        assertNotNull(checkPolicy("LOCK_MODE=ON\n"));
        assertEquals("no message, the notice alone", app.getString(R.string.foreground_locked_by_user), foregroundNotice());
        // Each check releases the locks of external storage and of the SIM change that its policy allows.
        checkPolicy("");
        assertEquals(LockState.LOCKED_BY_SERVER, new LockPreferences(app).getLockState());
    }

    @Test
    public void belowOreoTheLockServiceCoversTheScreenWithTheLockUntilTheUnlock() throws Exception {
        // Below Android O the lock goes through AppLockHandler and the lock service.
        new LockStateManager(app).forceLock(LockTrigger.TEL);
        assertTrue(new AppLockHandler().lock(app));
        Intent started = nextService(DeviceLockService.class);
        assertNotNull(started);
        ServiceController<DeviceLockService> service = Robolectric.buildService(DeviceLockService.class, started).create();
        service.startCommand(0, 1);
        ShadowWindowManagerImpl windows = Shadow.extract(service.get().getSystemService(Context.WINDOW_SERVICE));
        assertEquals(1, windows.getViews().size());
        TextView state = windows.getViews().get(0).findViewById(R.id.txtLockState);
        assertEquals(LockState.LOCKED_BY_TEL.getMessage(app), state.getText().toString());

        assertTrue(new AppLockHandler().unlock(app));
        service.withIntent(nextService(DeviceLockService.class)).startCommand(0, 2);
        assertTrue(windows.getViews().isEmpty());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void theScreenComingOnWithoutKeyguardWhileLockedShowsTheLockMessageOnce() throws Exception {
        assertNotNull(checkPolicy("LOCK_MODE=ON\n"));
        ((SppmApplication) app).scheduleDeferredTask();
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the lock itself opened
        }
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();

        int shown = 0;
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (LockMessageDialogBaseActivity.class.getName().equals(next.getComponent().getClassName())) {
                shown++;
            }
        }
        assertEquals(1, shown);
    }

    @Test
    public void aTriggerReadBackFromAParcelLeavesTheValuesAfterItInPlace() {
        Parcel parcel = Parcel.obtain();
        LockTrigger.SERVER.writeToParcel(parcel, 0);
        parcel.writeInt(42);
        parcel.setDataPosition(0);
        assertSame(LockTrigger.SERVER, LockTrigger.CREATOR.createFromParcel(parcel));
        assertEquals(42, parcel.readInt());
        parcel.recycle();
    }

    private String foregroundNotice() {
        Notification shown = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(ProtectionStep.Foreground.getId());
        return String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    private Intent nextService(Class<?> type) {
        Intent next;
        while ((next = shadowOf(app).getNextStartedService()) != null
                && !type.getName().equals(next.getComponent().getClassName())) {
            // other services the program keeps running
        }
        return next;
    }

    /** Runs a policy check, as the polling service starts it, with this emergency section; the lock message it opens, if any. */
    private Intent checkPolicy(String emergency) throws Exception {
        server.reply("GetTermPolicy", "policy", "[SYSTEMPOLICY-START]\n[SYSTEMPOLICY-END]\n"
                + "[DEVICEPOLICY-START]\n[DEVICEPOLICY-END]\n[PASSPOLICY-START]\n[PASSPOLICY-END]\n"
                + "[EMERGENCY-START]\n" + emergency + "[EMERGENCY-END]\n");
        Intent check = new Intent(app, GetTermPolicyConnector.class)
                .putExtra("jp.co.quarorex.sppm.connect.extras.TRIGGER", new PolicyCheckTrigger(ConnectionType.Manual));
        GetTermPolicyConnector service =
                Robolectric.buildService(GetTermPolicyConnector.class, check).create().startCommand(0, 1).get();
        for (int i = 0; i < 300; i++) {
            boolean over = shadowOf(service).isStoppedBySelf();
            shadowOf(Looper.getMainLooper()).idle();
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (next.getComponent() != null
                        && next.getComponent().getClassName().equals(LockMessageDialogBaseActivity.class.getName())) {
                    return next;
                }
            }
            if (over) {
                return null;
            }
            Thread.sleep(100);
        }
        return null;
    }
}
