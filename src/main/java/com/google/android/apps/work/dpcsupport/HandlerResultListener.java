/*
 * Wraps a ProvisioningCallback so that each result is delivered again on the given Handler's
 * thread. Each override posts a small runnable: one for failure, one for an error with its cause,
 * and one for success. That runnable later calls the same method on the delegate. Results
 * therefore reach the delegate asynchronously, after the reporting call has returned.
 */
package com.google.android.apps.work.dpcsupport;

import android.os.Handler;

class HandlerResultListener extends ProvisioningCallback {
    final Handler handler;
    final ProvisioningCallback delegate;

    HandlerResultListener(WorkEnvironmentManager manager, Handler handler, ProvisioningCallback delegate) {
        this.handler = handler;
        this.delegate = delegate;
    }

    @Override
    public void onFailure(AccountRemovalError error) {
        this.handler.post(new FailureRunnable(this, error));
    }

    @Override
    public void onError(AccountRemovalError error, Throwable cause) {
        this.handler.post(new ExceptionRunnable(this, error, cause));
    }

    @Override
    public void onSuccess() {
        this.handler.post(new CompletionRunnable(this));
    }
}
