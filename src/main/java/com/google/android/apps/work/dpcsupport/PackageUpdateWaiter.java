/*
 * Waits for a package update through PackageUpdater and retries for a limited time. start stores
 * the callback and package, sets the retry deadline, posts a TimeoutRunnable after maxWaitMillis
 * (20 hours) and requests one update. retryUpdate reschedules through RetryTask. The finished flag
 * makes fail and succeed one-shot: the first terminal call reaches the callback and later calls
 * are dropped.
 */
package com.google.android.apps.work.dpcsupport;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import java.util.concurrent.TimeUnit;

class PackageUpdateWaiter {
  private static final String TAG = "dpcsupport";

  private final Context context;
  private final Handler handler;
  private long deadlineMillis;
  private String packageName;
  private boolean finished = false;
  OperationCallback callback;
  static final long maxWaitMillis = TimeUnit.MILLISECONDS.convert(20, TimeUnit.HOURS);
  static final long initialDelayMillis = TimeUnit.MILLISECONDS.convert(2, TimeUnit.MINUTES);
  static final long retryDelayMillis = TimeUnit.MILLISECONDS.convert(10, TimeUnit.SECONDS);

  PackageUpdateWaiter(Context context, Handler handler) {
    this.context = context;
    this.handler = handler;
  }

  final void fail(PlayStoreError status) {
    if (finished) {
      return;
    }
    finished = true;

    callback.onFailure(status);
  }

  final void retryUpdate(PlayStoreError status) {
    if (finished) {
      return;
    }

    // The deadline is initialDelayMillis after start. Example: started at uptime 1,000 ms, the
    // deadline is 121,000; a retry at 50,000 posts another attempt 10 s later, while a retry at
    // 130,000 fails with the given status.
    if (SystemClock.uptimeMillis() > deadlineMillis) {
      fail(status);
    } else {
      Log.i(TAG, "Retrying Package update: " + packageName);
      handler.postDelayed(new RetryTask(this), retryDelayMillis);
    }
  }

  final void succeed() {
    if (finished) {
      return;
    }

    Log.i(TAG, "Package successfully updated: " + packageName);
    finished = true;
    callback.onSuccess();
  }

  final void requestUpdate() {
    ProvisioningStateAdapter adapter = new ProvisioningStateAdapter(this);
    new PackageUpdater(context, handler).start(adapter, packageName);
  }

  private void scheduleDeadline() {
    deadlineMillis = SystemClock.uptimeMillis() + initialDelayMillis;
    handler.postDelayed(new TimeoutRunnable(this), maxWaitMillis);
  }

  void start(OperationCallback callback, String packageName) {
    this.callback = callback;
    this.packageName = packageName;
    scheduleDeadline();
    requestUpdate();
  }
}
