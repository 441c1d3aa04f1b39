package com.google.android.apps.work.dpcsupport;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;

import com.google.android.gms.auth.account.WorkAccountClient;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for Google Play services' side of the work account calls, for tests only (a Robolectric shadow of the
 * served client): it adds the work account a token names to the device's accounts, or removes one.
 */
@Implements(WorkAccountClient.class)
public class PlayServicesWorkAccount {
    static final String WORK = "com.google.work";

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
