/*
 * Runnable that passes a failure and its cause to the delegate's onFailureWithCause. Under
 * AccountCallback's default implementation the cause is dropped and onFailure is called instead.
 */
package com.google.android.apps.work.dpcsupport;

class ErrorRunnable implements Runnable {
  final PostingAccountCallback owner;
  final AccountError result;
  final Throwable error;

  ErrorRunnable(PostingAccountCallback owner, AccountError result, Throwable error) {
    this.owner = owner;
    this.result = result;
    this.error = error;
  }

  public void run() {
    this.owner.delegate.onFailureWithCause(this.result, this.error);
  }
}
