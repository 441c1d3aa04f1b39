/*
 * Removes one account in the background through GoogleAuthUtil, using the owning AccountRemover's
 * context, and yields a Boolean result.
 */
package com.google.android.apps.work.dpcsupport;

import android.accounts.Account;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;

class RemoveAccountTask extends AsyncTask {
    final AccountRemover owner;

    RemoveAccountTask(AccountRemover remover) {
        this.owner = remover;
    }

    protected Boolean removeEnrollerAccount(Account... accounts) {
        // Only the first account passed to execute is used; an empty array throws.
        Account account = accounts[0];
        try {
            // The result is the "booleanResult" entry of the Bundle that removeAccount returns.
            return Boolean.valueOf(com.google.android.gms.auth.GoogleAuthUtil.removeAccount(this.owner.context, account).getBoolean("booleanResult"));
        } catch (com.google.android.gms.auth.GoogleAuthException | IOException e) {
            String name = String.valueOf(account.name);
            Log.e("dpcsupport", name.length() != 0 ? "Failed to remove enroller account: ".concat(name) : new String("Failed to remove enroller account: "), e);
            // Auth and I/O failures are logged with the account name and become false instead of
            // propagating.
            return Boolean.valueOf(false);
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return this.removeEnrollerAccount((Account[]) params);
    }
}
