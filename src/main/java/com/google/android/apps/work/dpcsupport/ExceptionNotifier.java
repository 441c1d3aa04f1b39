/*
 * Runs on the handler that AccountAddHandler posts to and passes the caught throwable to that
 * handler's callback as an exception-adding-account failure.
 */
package com.google.android.apps.work.dpcsupport;

class ExceptionNotifier implements Runnable {
    final Throwable error;
    final AccountAddHandler owner;

    ExceptionNotifier(AccountAddHandler handler, Throwable error) {
        this.owner = handler;
        this.error = error;
    }

    @Override
    public void run() {
        this.owner.callback.onFailureWithCause(AccountError.EXCEPTION_ADDING_ACCOUNT, error);
    }
}
