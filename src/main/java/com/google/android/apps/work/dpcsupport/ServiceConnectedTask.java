/*
 * Carries a bound service's binder and its connection from the binder callback to the updater's
 * handler thread, where run hands both to PackageUpdater.onServiceConnected.
 */
package com.google.android.apps.work.dpcsupport;

import android.content.ServiceConnection;
import android.os.IBinder;

/** A task that hands a connected service over to {@link PackageUpdater}. */
class ServiceConnectedTask implements Runnable {
  final ServiceConnectionListener owner;
  final ServiceConnection connection;
  final IBinder binder;

  ServiceConnectedTask(
      ServiceConnectionListener owner, ServiceConnection connection, IBinder binder) {
    this.owner = owner;
    this.connection = connection;
    this.binder = binder;
  }

  @Override
  public void run() {
    owner.updater.onServiceConnected(connection, binder);
  }
}
