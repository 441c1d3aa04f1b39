package com.google.android.apps.work.dpcsupport;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Messenger;

/** A {@link Service} that exposes a {@link Messenger} for managed configurations. */
public class ManagedConfigurationsProxy extends Service {

  /**
   * Set in onCreate, which Android calls before onBind, so onBind sees a messenger.
   */
  private Messenger messenger;

  /** Returns the binder of the messenger created in {@link #onCreate()}. */
  @Override
  public IBinder onBind(Intent intent) {
    return messenger.getBinder();
  }

  @Override
  public void onCreate() {
    // The handler gets the application context, not this service.
    messenger =
        new Messenger(new ManagedConfigurationsProxyHandler(this.getApplicationContext()));
  }
}
