/*
 * Wraps the Play Services work account client with blocking retries for adding a work account,
 * enabling the work authenticator and removing an account. Each operation makes up to five
 * attempts and waits on the returned task for a fixed number of seconds through awaitTask. After a
 * failed attempt it sleeps for one second, so callers can block for tens of seconds.
 * AccountManager is consulted to see whether a work account already exists.
 */
package com.google.android.apps.work.dpcsupport;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

class WorkAccountAdder {
    private static final long ONE_SECOND_MILLIS = TimeUnit.SECONDS.toMillis(1);

    private final com.google.android.gms.auth.account.WorkAccountClient gmsAuthClient;
    private AccountManager accountManager;

    WorkAccountAdder(Context context) {
        this.gmsAuthClient = com.google.android.gms.auth.account.WorkAccount.getClient(context);
        this.accountManager = AccountManager.get(context);
    }

    private void awaitTask(com.google.android.gms.tasks.Task<?> task, int timeoutInSeconds) {
        // Failures, timeouts and interrupts are only logged, so callers learn the outcome from
        // task.isSuccessful. The interrupt flag is restored so that later blocking calls can still
        // see it.
        try {
            com.google.android.gms.tasks.Tasks.await(task, (long) timeoutInSeconds, TimeUnit.SECONDS);
        } catch (ExecutionException | InterruptedException | TimeoutException e) {
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
            Log.e("dpcsupport", "Attempt failed with ", e);
        }

    }

    private Account getWorkAccount() {
        Account[] accounts = this.accountManager.getAccountsByType("com.google.work");
        // Only the first account of the type is used; when there is none, the result is null.
        return accounts != null && accounts.length != 0 ? accounts[0] : null;
    }

    Account addWorkAccount(String token) throws Exception {
        if (this.getWorkAccount() != null) {
            throw new IllegalStateException("Trying to add another Managed Google Play Account");
        } else {
            // The worst case is five attempts of 20 seconds, each followed by a one-second sleep,
            // about 105 seconds. A task that has not finished counts as unsuccessful, and the
            // account lookup catches an account that was added anyway. Only the last attempt
            // rethrows; if it has no exception, the loop sleeps and returns null.
            int retryCount = 5;
            for (int i = 0; i < retryCount; i++) {
                Log.i("dpcsupport", String.format("Adding work account, attempt %d", i));
                com.google.android.gms.tasks.Task<?> task = this.gmsAuthClient.addWorkAccount(token);
                this.awaitTask(task, 20);
                if (task.isSuccessful()) {
                    return (Account) task.getResult();
                }

                Account account = this.getWorkAccount();
                if (account != null) {
                    Log.i("dpcsupport", "Work account is found: " + account);
                    return account;
                }

                Exception ex = task.getException();
                if (i == retryCount - 1 && ex != null) {
                    throw ex;
                }
                SystemClock.sleep(ONE_SECOND_MILLIS);
            }

            return null;
        }
    }

    void enableAuthenticator() {
        int retryCount = 5;
        // Nothing is returned, so WorkAuthenticatorEnabler learns the result by polling
        // AccountManager. A final failed attempt still sleeps before the loop ends.
        for (int i = 0; i < retryCount; i++) {
            Log.i("dpcsupport", String.format("Enabling work authenticator, attempt %d", i));
            com.google.android.gms.tasks.Task<?> task = this.gmsAuthClient.setWorkAuthenticatorEnabled(true);
            this.awaitTask(task, 5);
            if (task.isSuccessful()) {
                break;
            }
            SystemClock.sleep(ONE_SECOND_MILLIS);
        }
    }

    boolean removeAccount(Account account) {
        int retryCount = 5;
        // Stops at the first success; five failures, taking up to about 30 seconds, return false.
        for (int i = 0; i < retryCount; i++) {
            Log.i("dpcsupport", String.format("Removing work account %s, attempt %d", account.name, i));
            com.google.android.gms.tasks.Task<?> task = this.gmsAuthClient.removeWorkAccount(account);
            awaitTask(task, 5);
            if (task.isSuccessful()) {
                return true;
            }
            SystemClock.sleep(ONE_SECOND_MILLIS);
        }

        return false;
    }
}
