/*
 * Waits for the first broadcast that matches the filter, or for timeoutMillis, whichever comes
 * first. register starts the wait: it registers a FilteredReceiver and posts a
 * ReceiverTimeoutTask. Both paths end in complete on the handler.
 */
package com.google.android.apps.work.dpcsupport;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

/**
 * An abstract base class that registers a {@link BroadcastReceiver} for a given {@link
 * IntentFilter} and reports either the first matching {@link Intent} or a timeout.
 */
abstract class TimedReceiver {

  private final Context context;
  private final Handler handler;
  private final long timeoutMillis;
  final IntentFilter filter;
  private BroadcastReceiver receiver;
  private boolean finished;

  TimedReceiver(Context context, Handler handler, IntentFilter filter, long timeoutMillis) {
    this.context = context;
    this.handler = handler;
    this.filter = filter;
    this.timeoutMillis = timeoutMillis;
    this.receiver = new FilteredReceiver(this, handler);
    this.finished = false;
  }

  /**
   * Synchronized and guarded by the finished flag, so only the first of a broadcast and the
   * timeout is reported. The receiver is unregistered before the subclass hook runs.
   */
  final synchronized void complete(boolean timeout, Intent intent) {
    if (finished) {
      return;
    }

    finished = true;
    unregisterReceiver();

    if (timeout) {
      onTimedOut();
    } else {
      onReceived(intent);
    }
  }

  abstract void onReceived(Intent intent);

  abstract void onTimedOut();

  private void unregisterReceiver() {
    if (receiver != null) {
      context.unregisterReceiver(receiver);
      // Cleared so that the receiver is never unregistered twice.
      receiver = null;
    }
  }

  void register() {
    context.registerReceiver(receiver, filter);
    handler.postDelayed(new ReceiverTimeoutTask(this), timeoutMillis);
  }
}
