/*
 * Runs the enforcement runnable as a FutureTask. When the task completes, whether normally, by
 * exception or by cancellation, done finishes the broadcast's pending result, so the broadcast is
 * finished in each case.
 */
package com.google.android.apps.work.dpcsupport;

import android.content.BroadcastReceiver;

import java.util.concurrent.FutureTask;

/** A {@link FutureTask} to invoke {@link BroadcastReceiver.PendingResult#finish()} upon completion. */
class WhitelistEnforceFuture extends FutureTask<Void> {

  final BroadcastReceiver.PendingResult pendingResult;

  WhitelistEnforceFuture(
       AccountManagementWhitelistEnforcer.ContinuousEnforcer enforcer,
       Runnable runnable,
       Void result,
       BroadcastReceiver.PendingResult pendingResult) {
    super(runnable, result);
    this.pendingResult = pendingResult;
  }

  @Override
  protected void done() {
    pendingResult.finish();
  }
}
