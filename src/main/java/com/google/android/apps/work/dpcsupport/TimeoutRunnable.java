/*
 * When run, ends the waiter's update with PLAY_SERVICES_UPDATE_TIMEOUT; the code that schedules it
 * decides when that happens.
 */
package com.google.android.apps.work.dpcsupport;

class TimeoutRunnable implements Runnable {
    final PackageUpdateWaiter controller;

    TimeoutRunnable(PackageUpdateWaiter controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        this.controller.fail(PlayStoreError.PLAY_SERVICES_UPDATE_TIMEOUT);
    }
}
