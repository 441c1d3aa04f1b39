package com.google.android.apps.work.dpcsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import jp.co.quarorex.sppm.device_control.DeviceReceiver;
import jp.co.quarorex.sppm.preferences.DeviceInfoPrefs;
import jp.co.quarorex.sppm.preferences.ManagedAccountsPolicy;
import jp.co.quarorex.sppm_setup.AddAccountActivity;
import jp.co.quarorex.sppm_setup.R;
import jp.co.quarorex.sppm_setup.SPPM_Setup;
import jp.co.quarorex.sppm_setup.SppmApplication;

/** Play Store and work account setup (dpcsupport) as the program runs it on a device it owns. */
@RunWith(RobolectricTestRunner.class)
public class WorkEnvironmentTest {

    private final SppmApplication app = (SppmApplication) RuntimeEnvironment.getApplication();

    private final ComponentName admin = new ComponentName(app, DeviceReceiver.class);
    private final DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);

    /** The state after licence activation and provisioning as device owner, managed accounts allowed. */
    @Before
    public void provisionedDeviceOwner() {
        shadowOf(dpm).setActiveAdmin(admin);
        shadowOf(dpm).setDeviceOwner(admin);
        DeviceInfoPrefs prefs = new DeviceInfoPrefs(app);
        prefs.setLicenseKey("LICENSEKEY01");
        prefs.setDeviceId("0123456789ab");
        prefs.setDeviceEntryStatus(true);
        prefs.commit2();
        ManagedAccountsPolicy accounts = new ManagedAccountsPolicy(app);
        accounts.setCanSetupManagedAccounts(true);
        accounts.commit2();
    }

    @Test
    public void deviceOwnerPreparesPlayForTheWorkAccountThenAsksForIt() throws Exception {
        // The host's part: Play Store and Play services, up to date, with the work authenticator.
        install("com.android.vending", 81304400);
        install("com.google.android.gms", Integer.MAX_VALUE);
        shadowOf(AccountManager.get(app)).addAuthenticator("com.google.work");

        Robolectric.buildActivity(SPPM_Setup.class).setup();
        Intent next = waitForAddAccount(30);

        assertNotNull(ShadowToast.getTextOfLatestToast(), next);
        assertTrue(new ManagedAccountsPolicy(app).isEnsureManagedAccounts());
        assertTrue(dpm.getApplicationRestrictions(admin, "com.google.android.gms").getBoolean("enableWorkAccountAdmin"));
        assertEquals(app.getString(R.string.str_prompt_done), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutPlayStoreTheSetupStopsAndTellsWhy() throws Exception {
        install("com.google.android.gms", Integer.MAX_VALUE);

        Robolectric.buildActivity(SPPM_Setup.class).setup();
        for (int i = 0; i < 300 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(app.getString(R.string.str_progress_provisioning) + " [PLAY_STORE_NOT_FOUND]",
                ShadowToast.getTextOfLatestToast());
        assertNull(waitForAddAccount(1));
        assertFalse(new ManagedAccountsPolicy(app).isEnsureManagedAccounts());
    }

    private Intent waitForAddAccount(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 10; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (AddAccountActivity.class.getName().equals(started.getComponent().getClassName())) {
                    return started;
                }
            }
        }
        return null;
    }

    private void install(String name, int versionCode) {
        PackageInfo pkg = new PackageInfo();
        pkg.packageName = name;
        pkg.versionCode = versionCode;
        pkg.applicationInfo = new ApplicationInfo();
        pkg.applicationInfo.packageName = name;
        shadowOf(app.getPackageManager()).installPackage(pkg);
    }
}
