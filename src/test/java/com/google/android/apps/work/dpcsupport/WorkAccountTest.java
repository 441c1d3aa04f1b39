package com.google.android.apps.work.dpcsupport;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SyncAdapterType;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.account.WorkAccountClient;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import app.util.PolicyUtils2;
import jp.co.quarorex.sppm.AfWAccountReAuthService;
import jp.co.quarorex.sppm.domain.entities.OriginalPolicy;
import jp.co.quarorex.sppm.policystore.PolicyStore;
import jp.co.quarorex.sppm.preferences.DeviceInfoPrefs;
import jp.co.quarorex.sppm.preferences.ManagedAccountsPolicy;
import jp.co.quarorex.sppm_setup.AddAccountActivity;
import jp.co.quarorex.sppm_setup.SPPM_Setup;
import testsupport.ActivatedDevice;
import testsupport.MdmServerStandIn;

/**
 * Google accounts that the program adds and removes through Google Play services (dpcsupport) on a device it owns.
 * Play services' answers come from the test-side shadows below.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PlayServicesWorkAccount.class, PlayServicesAuth.class})
public class WorkAccountTest {

    private static final String WORK = PlayServicesWorkAccount.WORK;

    private MdmServerStandIn server;
    private Application app;
    private AccountManager accounts;

    /** Activated device owner; Play Store and Play services up to date, with the work authenticator. */
    @Before
    public void activatedDeviceOwnerWithPlay() throws Exception {
        server = new MdmServerStandIn("work-account");
        app = ActivatedDevice.setUp(server, true);
        install("com.android.vending", 81304400);
        install("com.google.android.gms", Integer.MAX_VALUE);
        accounts = AccountManager.get(app);
        shadowOf(accounts).addAuthenticator(WORK);
    }

    @After
    public void stop() {
        server.close();
    }

    @Test
    public void reauthenticationReplacesTheWorkAccountWithTheServersToken() throws Exception {
        shadowOf(accounts).addAccount(new Account("old@managed.example", WORK));
        server.reply("GetUsersApiReauthentication", "status", "0");
        server.reply("GetUsersApiReauthentication", "usertoken", "token2");
        new PolicyStore(app).setOriginalPolicy(new OriginalPolicy("[SYSTEMPOLICY-START]\n[SYSTEMPOLICY-END]\n" + ActivatedDevice.BASE_POLICY));
        PolicyUtils2.startAllServices(app); // as on start-up: registers the app's receivers
        shadowOf(Looper.getMainLooper()).idle();

        app.sendBroadcast(new Intent("com.google.android.gms.auth.ACCOUNT_REAUTH_REQUIRED"));
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            if (AfWAccountReAuthService.class.getName().equals(started.getComponent().getClassName())) {
                Robolectric.buildService(AfWAccountReAuthService.class, started).create().startCommand(0, 1);
            }
        }
        for (int i = 0; i < 300 && new DeviceInfoPrefs(app).getMail().isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(1, server.requests("GetUsersApiReauthentication"));
        assertEquals("token2@managed.example", new DeviceInfoPrefs(app).getMail());
        assertArrayEquals(new Account[] {new Account("token2@managed.example", WORK)}, accounts.getAccountsByType(WORK));
    }

    @Test
    public void setupRemovesTheEnrollerAccountButKeepsTheUsersOwn() throws Exception {
        ManagedAccountsPolicy managed = new ManagedAccountsPolicy(app);
        managed.setCanSetupManagedAccounts(true);
        managed.commit2();
        shadowOf(accounts).addAccount(new Account("enroller1234", "com.google"));
        shadowOf(accounts).addAccount(new Account("user@example.com", "com.google"));
        ShadowContentResolver.setSyncAdapterTypes(new SyncAdapterType[] {new SyncAdapterType("com.android.contacts", "com.google", true, true)});

        Robolectric.buildActivity(SPPM_Setup.class).setup();
        boolean askedForAccount = false;
        for (int i = 0; i < 300 && !askedForAccount; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
                askedForAccount |= AddAccountActivity.class.getName().equals(started.getComponent().getClassName());
            }
        }

        assertTrue(ShadowToast.getTextOfLatestToast(), askedForAccount);
        assertArrayEquals(new Account[] {new Account("user@example.com", "com.google")}, accounts.getAccountsByType("com.google"));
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
