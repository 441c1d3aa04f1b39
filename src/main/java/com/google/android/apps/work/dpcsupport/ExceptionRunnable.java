/*
 * Holds an error code and its cause so that a posted run hands both to the owning listener's
 * delegate through onError, on the handler's thread.
 */
package com.google.android.apps.work.dpcsupport;

class ExceptionRunnable implements Runnable {
    final HandlerResultListener owner;
    final AccountRemovalError error;
    final Throwable cause;

    ExceptionRunnable(HandlerResultListener owner, AccountRemovalError error, Throwable cause) {
        this.owner = owner;
        this.error = error;
        this.cause = cause;
    }

    @Override
    public void run() {
        owner.delegate.onError(error, cause);
    }

}
