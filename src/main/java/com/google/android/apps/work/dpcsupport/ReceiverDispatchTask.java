package com.google.android.apps.work.dpcsupport;

import android.content.Intent;

/** A task that is responsible for invoking {@link TimedReceiver#complete(boolean, Intent)}. */
class ReceiverDispatchTask implements Runnable {

  final FilteredReceiver receiver;
  final Intent intent;

  ReceiverDispatchTask(FilteredReceiver receiver, Intent intent) {
    this.receiver = receiver;
    this.intent = intent;
  }

  /**
   * Reports a matching intent, not a timeout. complete ignores every call after the first.
   */
  @Override
  public void run() {
    receiver.owner.complete(false, intent);
  }
}
