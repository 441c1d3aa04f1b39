package com.google.android.apps.work.dpcsupport;

import android.util.Log;

/** A {@link Runnable} to fail the current {@link PackageUpdater} if it has not connected yet. */
class ConnectionTimeoutTask implements Runnable {
  private static final String TAG = "dpcsupport";

  final PackageUpdater updater;

  ConnectionTimeoutTask(PackageUpdater updater) {
    this.updater = updater;
  }

  /**
   * If updater.connected is already true when this runs, nothing happens. Otherwise the updater
   * fails with the connection error.
   */
  @Override
  public void run() {
    if (!updater.connected) {
      Log.e(TAG, "Timed out while connecting to service.");
      updater.fail(PlayStoreError.PLAY_SERVICES_UPDATE_CONNECTION_FAILED);
    }
  }
}
