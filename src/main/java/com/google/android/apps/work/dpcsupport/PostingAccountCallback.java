/*
 * Wraps an AccountCallback so each result is posted to callbackHandler and the delegate runs on
 * that handler's thread instead of the caller's. Each method packs its arguments into a small
 * Runnable that calls back through the delegate field.
 */
package com.google.android.apps.work.dpcsupport;

import android.accounts.Account;
import android.os.Handler;

class PostingAccountCallback extends AccountCallback {
  final Handler callbackHandler;
  final AccountCallback delegate;

  PostingAccountCallback(WorkEnvironmentManager controller, Handler callbackHandler, AccountCallback delegate) {
    super();
    this.callbackHandler = callbackHandler;
    this.delegate = delegate;
  }

  public void onTokenReceived(Account account, String accountToken) {
    this.callbackHandler.post(new AccountCallbackRunnable(this, account, accountToken));
  }

  public void onFailure(AccountError result) {
    this.callbackHandler.post(new AccountTokenRunnable_ResultRunnable(this, result));
  }

  public void onFailureWithCause(AccountError result, Throwable error) {
    this.callbackHandler.post(new ErrorRunnable(this, result, error));
  }
}
