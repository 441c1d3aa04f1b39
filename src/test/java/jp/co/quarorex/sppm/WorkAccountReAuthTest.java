package jp.co.quarorex.sppm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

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

import app.util.PolicyUtils2;
import jp.co.quarorex.sppm.app_control.ActivatedDevice;
import jp.co.quarorex.sppm.domain.entities.OriginalPolicy;
import jp.co.quarorex.sppm.policystore.PolicyStore;
import jp.co.quarorex.sppm.preferences.DeviceInfoPrefs;
import testsupport.MdmServerStandIn;

/**
 * The managed Google account asked for again: Play services says the work account needs re-authentication, the
 * server hands a new account token, and the program replaces the work account through Play services (dpcsupport).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WorkAccountReAuthTest.PlayServicesWorkAccount.class)
public class WorkAccountReAuthTest {

    private static final String WORK = "com.google.work";

    private MdmServerStandIn server;

    @Before
    public void start() throws Exception {
        server = new MdmServerStandIn("work-account-reauth");
    }

    @After
    public void stop() {
        server.close();
    }

    @Test
    public void reauthenticationReplacesTheWorkAccountWithTheServersToken() throws Exception {
        Application app = ActivatedDevice.setUp(server, true);
        install(app, "com.android.vending", 81304400);
        install(app, "com.google.android.gms", Integer.MAX_VALUE);
        AccountManager accounts = AccountManager.get(app);
        shadowOf(accounts).addAuthenticator(WORK);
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

    private static void install(Application app, String name, int versionCode) {
        PackageInfo pkg = new PackageInfo();
        pkg.packageName = name;
        pkg.versionCode = versionCode;
        pkg.applicationInfo = new ApplicationInfo();
        pkg.applicationInfo.packageName = name;
        shadowOf(app.getPackageManager()).installPackage(pkg);
    }

    /** Play services' side of the work account calls: it adds the account a token names, or removes one. */
    @Implements(WorkAccountClient.class)
    public static class PlayServicesWorkAccount {

        @Implementation
        protected Task<Account> addWorkAccount(String token) {
            Account account = new Account(token + "@managed.example", WORK);
            shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(account);
            return Tasks.forResult(account);
        }

        @Implementation
        protected Task<Void> removeWorkAccount(Account account) {
            AccountManager.get(RuntimeEnvironment.getApplication()).removeAccountExplicitly(account);
            return Tasks.forResult(null);
        }

        @Implementation
        protected Task<Void> setWorkAuthenticatorEnabled(boolean enabled) {
            return Tasks.forResult(null);
        }
    }
}
