package com.google.android.apps.work.dpcsupport;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;

/**
 * Holds the receiver that keeps the account management whitelist in force (manifest name
 * AccountManagementWhitelistEnforcer$ContinuousEnforcer).
 */
public final class AccountManagementWhitelistEnforcer {

  private AccountManagementWhitelistEnforcer() {
  }

  /**
   * A broadcast receiver for enforcing the account management whitelist when a package is installed
   * or changed.
   */
  public static final class ContinuousEnforcer extends BroadcastReceiver {
    private final AuthenticatorTypeLookup typeLookup;
    private final Executor executor;

    public ContinuousEnforcer() {
      this(new HandlerThreadExecutor(), new AuthenticatorTypeLookup());
    }

    /**
     * Takes both collaborators directly. The public constructor supplies a HandlerThreadExecutor and
     * a new lookup.
     */
    ContinuousEnforcer(
        Executor executor, AuthenticatorTypeLookup typeLookup) {
      this.executor = executor;
      this.typeLookup = typeLookup;
    }

    /**
     * A public no-arg constructor is what Android uses to create a receiver. Below Lollipop nothing
     * happens. Otherwise only ADDED or CHANGED broadcasts with the package scheme start an
     * enforcement.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
        return;
      }

      boolean correctAction =
          Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())
              || Intent.ACTION_PACKAGE_CHANGED.equals(intent.getAction());
      if (correctAction && "package".equals(intent.getScheme())) {
        // goAsync keeps the broadcast open after onReceive returns. WhitelistEnforceFuture finishes
        // it when the task ends, whether it completes or throws.
        PendingResult result = goAsync();
        AccountManagementPolicyApplier applier = new AccountManagementPolicyApplier(context);
        Runnable task = applier.createEnforceTask(typeLookup);
        FutureTask<Void> future = new WhitelistEnforceFuture(this, task, null, result);
        executor.execute(future);
      }
    }
  }
}
