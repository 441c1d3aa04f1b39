/*
 * When run on the handler it was posted to, reports success to the owning listener's delegate.
 */
package com.google.android.apps.work.dpcsupport;

class CompletionRunnable implements Runnable {
    final HandlerResultListener owner;

    CompletionRunnable(HandlerResultListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.delegate.onSuccess();
    }
}
