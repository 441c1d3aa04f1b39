/*
 * Reports a throwable caught on a worker thread to the handler's callback as
 * PlayStoreError.EXCEPTION; by default onError turns this into onFailure.
 */
package com.google.android.apps.work.dpcsupport;

/**
 * A task that's responsible for calling {@link
 * OperationCallback#onError(PlayStoreError, Throwable)}.
 */
class UncaughtErrorTask implements Runnable {

  final Throwable error;
  final WorkingEnvironmentExceptionHandler handler;

  UncaughtErrorTask(WorkingEnvironmentExceptionHandler handler, Throwable error) {
    this.handler = handler;
    this.error = error;
  }

  @Override
  public void run() {
    handler.callback.onError(PlayStoreError.EXCEPTION, error);
  }
}
