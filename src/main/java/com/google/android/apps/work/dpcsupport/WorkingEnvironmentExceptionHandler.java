/*
 * Catches exceptions that escape the background thread ensuring the working environment and logs
 * them. It then posts an UncaughtErrorTask to the callback handler, so the caller's onError runs
 * on that handler's thread.
 */
package com.google.android.apps.work.dpcsupport;

import android.os.Handler;
import android.util.Log;

/** A {@link Thread.UncaughtExceptionHandler} for the thread running a scheduler. */
class WorkingEnvironmentExceptionHandler implements Thread.UncaughtExceptionHandler {
  private static final String TAG = "dpcsupport";

  final OperationCallback callback;
  final Handler handler;

  WorkingEnvironmentExceptionHandler(
      WorkEnvironmentManager manager,
      Handler handler,
      OperationCallback callback) {
    this.handler = handler;
    this.callback = callback;
  }

  @Override
  public void uncaughtException(Thread thread, Throwable e) {
    Log.e(TAG, "Failed to ensure working environment. ", e);
    handler.post(new UncaughtErrorTask(this, e));
  }
}
