/*
 * Logs an exception that escaped a thread and reposts it to the stored handler, where
 * ExceptionNotifier hands it to the stored callback as an account-add failure.
 */
package com.google.android.apps.work.dpcsupport;

import android.os.Handler;
import android.util.Log;

class AccountAddHandler implements Thread.UncaughtExceptionHandler {
    final AccountCallback callback;
    final Handler handler;

    AccountAddHandler(WorkEnvironmentManager manager, Handler handler, AccountCallback callback) {
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Log.e("dpcsupport", "Failed to add account. ", throwable);
        this.handler.post(new ExceptionNotifier(this, throwable));
    }
}
