package jp.co.quarorex.sppm.device_control.password;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jp.co.quarorex.sppm.connect.ConnectionType;
import jp.co.quarorex.sppm.connect.GetTermPolicyConnector;
import jp.co.quarorex.sppm.connect.PolicyCheckTrigger;
import jp.co.quarorex.sppm.lock.LockState;
import jp.co.quarorex.sppm.preferences.LockPreferences;
import jp.co.quarorex.sppm.preferences.PasswordInfo;
import testsupport.ActivatedDevice;
import testsupport.MdmServerStandIn;

/** The password policy from the server, set on the device and checked against the password in use. */
@RunWith(RobolectricTestRunner.class)
public class PasswordPolicyServiceTest {

    private MdmServerStandIn server;
    private Application app;
    private DevicePolicyManager dpm;
    private ComponentName admin;

    @Before
    public void setUp() throws Exception {
        server = new MdmServerStandIn("password");
        app = ActivatedDevice.activated(server);
        ActivatedDevice.adminActive();
        dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        admin = ActivatedDevice.admin();
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void requiredQualityIsSetAndAWeakPasswordIsTold() throws Exception {
        shadowOf(dpm).setActivePasswordSufficient(false);
        Intent dialog = checkPolicy("DEFPASS=ON\nPASS_PATTERN=4\nPASS_LENGTH=6\n", PasswordState.WEAK.getAction());

        assertEquals(DevicePolicyManager.PASSWORD_QUALITY_ALPHANUMERIC, dpm.getPasswordQuality(admin));
        assertEquals(6, dpm.getPasswordMinimumLength(admin));
        assertNotNull("the weak-password alert comes up", dialog);
        assertNotNull(app.getPackageManager().resolveActivity(dialog, 0));
    }

    @Test
    public void aPasswordOlderThanThePolicysPeriodIsToldExpired() throws Exception {
        shadowOf(dpm).setActivePasswordSufficient(true);
        passwordChangedDaysAgo(31);
        Intent dialog = checkPolicy("DEFPASS=ON\nPASS_UNIT=DAY\nPASS_VALUE=30\n", PasswordState.EXPIRE.getAction());
        assertNotNull("the expired-password alert comes up", dialog);
    }

    @Test
    public void aPasswordNearTheEndOfItsPeriodIsToldWhenTheUserUnlocks() throws Exception {
        shadowOf(dpm).setActivePasswordSufficient(true);
        passwordChangedDaysAgo(25);
        assertNull(checkPolicy("DEFPASS=ON\nPASS_UNIT=DAY\nPASS_VALUE=30\nPASS_EXP_WARN=Change it soon\n",
                PasswordState.EXPIRE.getAction()));

        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();
        Intent dialog = nextActivity(PasswordState.NEAR_EXPIRE.getAction());
        assertNotNull("the near-expiry alert comes up", dialog);
    }

    @Test
    public void aWeakPasswordPastTheGraceTimeLocksTheDevice() throws Exception {
        shadowOf(dpm).setActivePasswordSufficient(false);
        // The grace for setting a password, as the program records it at the first check, is over.
        PasswordInfo info = new PasswordInfo(app);
        info.setNoPasswordEnableTimeout(System.currentTimeMillis() - 1000, false);
        info.commit2();
        checkPolicy("DEFPASS=ON\nPASS_PATTERN=1\n",
                "[NO_PASSWORD_ENABLE_TIME-START]\nno_password_enable_time=1\n[NO_PASSWORD_ENABLE_TIME-END]\n",
                PasswordState.WEAK.getAction());
        assertEquals(LockState.LOCKED_BY_NO_PASSWORD_ENABLE_TIMEOUT_DPM, new LockPreferences(app).getLockState());
    }

    /** The time of the last password change as the program records it. */
    private void passwordChangedDaysAgo(int days) {
        PasswordInfo info = new PasswordInfo(app);
        info.setPasswordChangeTs(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(days));
        info.commit2();
    }

    private Intent nextActivity(String action) {
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (action.equals(next.getAction())) {
                return next;
            }
        }
        return null;
    }

    /** Runs a policy check, as the polling service starts it, with this password section; the alert of this action it opens. */
    private Intent checkPolicy(String password, String action) throws Exception {
        return checkPolicy(password, "", action);
    }

    private Intent checkPolicy(String password, String otherSections, String action) throws Exception {
        server.reply("GetTermPolicy", "policy", "[SYSTEMPOLICY-START]\n[SYSTEMPOLICY-END]\n"
                + "[DEVICEPOLICY-START]\n[DEVICEPOLICY-END]\n[PASSPOLICY-START]\n" + password + "[PASSPOLICY-END]\n"
                + "[EMERGENCY-START]\n[EMERGENCY-END]\n" + otherSections);
        Intent check = new Intent(app, GetTermPolicyConnector.class)
                .putExtra("jp.co.quarorex.sppm.connect.extras.TRIGGER", new PolicyCheckTrigger(ConnectionType.Manual));
        GetTermPolicyConnector service =
                Robolectric.buildService(GetTermPolicyConnector.class, check).create().startCommand(0, 1).get();
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = nextActivity(action);
            if (next != null) {
                return next;
            }
            if (shadowOf(service).isStoppedBySelf() && i > 20) {
                // the check is over and the password check it starts had two seconds
                return null;
            }
            Thread.sleep(100);
        }
        return null;
    }
}
