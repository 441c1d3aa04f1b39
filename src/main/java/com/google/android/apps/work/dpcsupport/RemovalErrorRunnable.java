/*
 * Runnable that, when run, reports EXCEPTION_REMOVING_ACCOUNT together with the stored throwable
 * to the owning RemovalExceptionHandler's callback.
 */
package com.google.android.apps.work.dpcsupport;

class RemovalErrorRunnable implements Runnable {
  final RemovalExceptionHandler owner;
  final Throwable error;

  RemovalErrorRunnable(RemovalExceptionHandler owner, Throwable error) {
    this.owner = owner;
    this.error = error;
  }

  public void run() {
    this.owner.callback.onError(AccountRemovalError.EXCEPTION_REMOVING_ACCOUNT, this.error);
  }
}
