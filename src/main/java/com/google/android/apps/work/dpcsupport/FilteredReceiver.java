/*
 * Receives broadcasts for a TimedReceiver. For actions its filter lists, it posts a
 * ReceiverDispatchTask to the handler, so completion runs on that handler's thread rather than
 * inside onReceive.
 */
package com.google.android.apps.work.dpcsupport;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

/** A {@link BroadcastReceiver} that filters incoming {@link Intent} messages. */
class FilteredReceiver extends BroadcastReceiver {

  final TimedReceiver owner;
  final Handler handler;

  FilteredReceiver(TimedReceiver owner, Handler handler) {
    this.owner = owner;
    this.handler = handler;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    if (owner.filter.hasAction(intent.getAction())) {
      handler.post(new ReceiverDispatchTask(this, intent));
    }
  }
}
