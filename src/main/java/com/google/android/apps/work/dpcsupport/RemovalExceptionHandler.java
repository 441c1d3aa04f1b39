/*
 * Handles an exception that escapes an account removal thread. It logs the exception, then posts a
 * RemovalErrorRunnable holding it to the handler, so the failure is reported from the handler's
 * thread rather than the dying one.
 */
package com.google.android.apps.work.dpcsupport;

import android.os.Handler;
import android.util.Log;

class RemovalExceptionHandler implements Thread.UncaughtExceptionHandler {
    final Handler handler;
    final ProvisioningCallback callback;

    RemovalExceptionHandler(WorkEnvironmentManager manager, Handler handler, ProvisioningCallback callback) {
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e("dpcsupport", "Failed to remove accounts. ", ex);
        this.handler.post(new RemovalErrorRunnable(this, ex));
    }

}
