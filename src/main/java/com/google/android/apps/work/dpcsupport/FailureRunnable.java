/*
 * Holds an error code so that a posted run passes it to the owning listener's delegate through
 * onFailure.
 */
package com.google.android.apps.work.dpcsupport;

class FailureRunnable implements Runnable {
    final HandlerResultListener owner;
    final AccountRemovalError error;

    FailureRunnable(HandlerResultListener owner, AccountRemovalError error) {
        this.owner = owner;
        this.error = error;
    }

    @Override
    public void run() {
        owner.delegate.onFailure(error);
    }
}
