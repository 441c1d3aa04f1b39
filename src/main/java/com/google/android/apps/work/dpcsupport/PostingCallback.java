/*
 * Wraps an OperationCallback so each notification is posted as a Runnable to the given handler and
 * reaches the delegate on that handler's thread in posting order. Each method returns before the
 * delegate is called.
 */
package com.google.android.apps.work.dpcsupport;

import android.os.Handler;

class PostingCallback extends OperationCallback {
    final OperationCallback delegate;
    final Handler handler;

    PostingCallback(WorkEnvironmentManager owner, Handler handler, OperationCallback callback) {
        this.handler = handler;
        this.delegate = callback;
    }

    @Override
    public void onFailure(PlayStoreError error) {
        this.handler.post(new FailureNotifyTask(this, error));
    }

    @Override
    public void onError(PlayStoreError error, Throwable throwable) {
        this.handler.post(new ErrorNotifyTask(this, error, throwable));
    }

    @Override
    public void onProgress(float progress) {
        this.handler.post(new ProgressRunnable(this, progress));
    }

    @Override
    public void onSuccess() {
        this.handler.post(new OwnerSuccessTask(this));
    }
}
