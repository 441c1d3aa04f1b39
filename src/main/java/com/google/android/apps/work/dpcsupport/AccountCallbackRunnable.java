/*
 * Carries an account and its token in a Runnable so that, on whatever thread runs it, they reach
 * onTokenReceived on the owning PostingAccountCallback's delegate.
 */
package com.google.android.apps.work.dpcsupport;

import android.accounts.Account;

class AccountCallbackRunnable implements Runnable {
    final Account account;
    final PostingAccountCallback owner;
    final String token;

    AccountCallbackRunnable(PostingAccountCallback owner, Account account, String token) {
        this.owner = owner;
        this.account = account;
        this.token = token;
    }

    @Override
    public void run() {
        this.owner.delegate.onTokenReceived(this.account, this.token);
    }
}
