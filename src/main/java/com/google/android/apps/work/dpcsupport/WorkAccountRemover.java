/*
 * Removes every com.google.work account once Play Services is installed and at the required
 * version, reporting to a ProvisioningCallback. removeWorkAccounts stores the callback, runs the
 * checks, then passes AccountManager's accounts to removeAccounts. removeAccounts calls
 * WorkAccountAdder.removeAccount for each account, and the callback then gets onSuccess or one
 * onFailure code.
 */
package com.google.android.apps.work.dpcsupport;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.util.Log;

public class WorkAccountRemover {
    private final Context context;
    private final WorkAccountAdder accountAdder;
    private ProvisioningCallback callback;

    WorkAccountRemover(Context context) {
        this(context, new WorkAccountAdder(context));
    }

    WorkAccountRemover(Context context, WorkAccountAdder accountAdder) {
        this.context = context;
        this.accountAdder = accountAdder;
    }

    private void notifySuccess() {
        this.callback.onSuccess();
    }

    private void notifyError(AccountRemovalError error) {
        this.callback.onFailure(error);
    }

    private boolean removeAccounts(Account[] accounts) {
        boolean success = true;
        // Having no accounts counts as success, so the callback still gets onSuccess.
        if (accounts.length == 0) {
            return true;
        }

        Account[] accountList = accounts;
        int count = accounts.length;

        for (int i = 0; i < count; ++i) {
            Account account = accountList[i];
            // The compound assignment always makes the call, so one failure does not stop later
            // removals. For example, with three accounts where the second fails, all three are
            // tried and false is returned.
            success &= this.accountAdder.removeAccount(account);
        }

        return success;
    }

    void removeWorkAccounts(ProvisioningCallback callback) {
        this.callback = callback;
        PlayVersionChecker packageChecker = new PlayVersionChecker(this.context);
        if (!packageChecker.isPlayServicesInstalled()) {
            Log.e("dpcsupport", "Play Services not installed.");
            this.notifyError(AccountRemovalError.FAILED_PRECONDITION);
        } else if (!packageChecker.isPlayServicesRequiredVersion()) {
            Log.e("dpcsupport", "Play Services not up to date. Call ensureWorkingEnvironment before removing accounts.");
            this.notifyError(AccountRemovalError.FAILED_PRECONDITION);
        } else {
            // Each removal blocks through its retries, so all of this runs on the caller's thread.
            AccountManager accountManager = AccountManager.get(this.context);
            if (this.removeAccounts(accountManager.getAccountsByType("com.google.work"))) {
                this.notifySuccess();
            } else {
                this.notifyError(AccountRemovalError.EXCEPTION_REMOVING_ACCOUNT);
            }
        }
    }
}
