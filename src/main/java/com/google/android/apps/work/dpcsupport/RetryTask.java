package com.google.android.apps.work.dpcsupport;

/**
 * When run, asks Play again to update the package the waiter watches.
 */
class RetryTask implements Runnable {
    final PackageUpdateWaiter waiter;

    RetryTask(PackageUpdateWaiter waiter) {
        this.waiter = waiter;
    }

    @Override
    public void run() {
        this.waiter.requestUpdate();
    }
}
