package com.google.android.apps.work.dpcsupport;

/** A task that is responsible for invoking {@link TimedReceiver#complete(boolean, Intent)}. */
class ReceiverTimeoutTask implements Runnable {

  final TimedReceiver receiver;

  ReceiverTimeoutTask(TimedReceiver receiver) {
    this.receiver = receiver;
  }

  /**
   * Reports a timeout. complete ignores it if a matching intent already arrived.
   */
  @Override
  public void run() {
    receiver.complete(true, null);
  }
}
