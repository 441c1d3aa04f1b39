/*
 * Adds a managed work account from a token. Before adding, it checks that Play Store and Play
 * Services are installed and up to date and that the work account authenticator is already
 * enabled. Each call stores the callback, and every return path calls it once: onTokenReceived
 * with the new account, onFailure, or onFailureWithCause. The checks repair nothing; each failing
 * check reports FAILED_PRECONDITION, and the log names the step the caller must run first.
 */
package com.google.android.apps.work.dpcsupport;

import android.accounts.Account;
import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

class TokenAccountAdder {
    private final Context context;
    private final ComponentName adminComponent;
    private final WorkAccountAdder accountAdder;
    private final OwnerChecker deviceState;
    private AccountCallback callback;

    TokenAccountAdder(Context context, ComponentName admin) {
        this(context, admin, new WorkAccountAdder(context));
    }

    TokenAccountAdder(Context context, ComponentName admin, WorkAccountAdder accountAdder) {
        this.context = context;
        this.adminComponent = admin;
        this.accountAdder = accountAdder;
        this.deviceState = new OwnerChecker(context);
    }

    private void notifyAccountAdded(Account account) {
        // The account is passed on with an empty string in the token argument.
        this.callback.onTokenReceived(account, "");
    }

    private void notifyError(AccountError error) {
        this.callback.onFailure(error);
    }

    private void notifyErrorWithCause(AccountError error, Exception cause) {
        this.callback.onFailureWithCause(error, cause);
    }

    void addAccount(String accountToken, AccountCallback callback) {
        this.callback = callback;
        // TextUtils.isEmpty treats null and a zero-length token alike, and this check runs before
        // any package lookup.
        if (TextUtils.isEmpty(accountToken)) {
            Log.e("dpcsupport", "Token may not be empty");
            this.notifyError(AccountError.EMPTY_TOKEN);
            return;
        }

        PlayVersionChecker checker = new PlayVersionChecker(context);
        if (!checker.isPlayStoreInstalled()) {
            Log.e("dpcsupport", "Play Store not installed.");
            this.notifyError(AccountError.FAILED_PRECONDITION);
        } else if (!checker.isPlayServicesInstalled()) {
            Log.e("dpcsupport", "Play Services not installed.");
            this.notifyError(AccountError.FAILED_PRECONDITION);
        } else if (!checker.isPlayStoreRequiredVersion()) {
            Log.e("dpcsupport", "Play Store not up to date. Call ensureWorkingEnvironment before adding an account.");
            this.notifyError(AccountError.FAILED_PRECONDITION);
        } else if (!checker.isPlayServicesRequiredVersion()) {
            Log.e("dpcsupport", "Play Services not up to date. Call ensureWorkingEnvironment before adding an account.");
            this.notifyError(AccountError.FAILED_PRECONDITION);
        } else {
            // The enabler is used here only for its read-only check. enable is not called, so a
            // disabled authenticator fails rather than being turned on.
            WorkAuthenticatorEnabler enabler = new WorkAuthenticatorEnabler(this.context, this.adminComponent, this.deviceState, this.accountAdder);
            if (!enabler.isAuthenticatorEnabled()) {
                Log.e("dpcsupport", "Work account authenticator has not been enabled. Call ensureWorkingEnvironment before adding an account.");
                this.notifyError(AccountError.FAILED_PRECONDITION);
            } else {
                Account account;
                try {
                    // addWorkAccount blocks through its retries and throws IllegalStateException
                    // if a work account already exists. Any thrown exception is passed on with its
                    // cause, while a null result after all attempts is reported without one.
                    account = this.accountAdder.addWorkAccount(accountToken);
                } catch (Exception ex) {
                    this.notifyErrorWithCause(AccountError.EXCEPTION_ADDING_ACCOUNT, ex);
                    return;
                }
                if (account != null) {
                    Log.i("dpcsupport", "Work account added.");
                    this.notifyAccountAdded(account);
                } else {
                    this.notifyError(AccountError.EXCEPTION_ADDING_ACCOUNT);
                }
            }
        }
    }
}
