/*
 * Relays service binding events to PackageUpdater: a connection is posted to the updater's handler
 * through ServiceConnectedTask, while a disconnection is only logged.
 */
package com.google.android.apps.work.dpcsupport;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

/** A {@link ServiceConnection} implementation to hand over the connected service to PackageUpdater. */
class ServiceConnectionListener implements ServiceConnection {
  private static final String TAG = "dpcsupport";

  final PackageUpdater updater;

  ServiceConnectionListener(PackageUpdater updater) {
    this.updater = updater;
  }

  @Override
  public void onServiceConnected(ComponentName name, IBinder binder) {
    // Passes itself as both owner and connection, so the updater receives this ServiceConnection
    // instance.
    updater.handler.post(new ServiceConnectedTask(this, this, binder));
  }

  @Override
  public void onServiceDisconnected(ComponentName name) {
    Log.e(TAG, "Service has been disconnected");
  }
}
