/*
 * Runnable used by PostingAccountCallback.onFailure. When run, it passes the stored AccountError
 * to the delegate's onFailure, without any cause.
 */
package com.google.android.apps.work.dpcsupport;

class AccountTokenRunnable_ResultRunnable implements Runnable {
  final PostingAccountCallback owner;
  final AccountError result;

  AccountTokenRunnable_ResultRunnable(PostingAccountCallback owner, AccountError result) {
    this.owner = owner;
    this.result = result;
  }

  public void run() {
    this.owner.delegate.onFailure(this.result);
  }
}
