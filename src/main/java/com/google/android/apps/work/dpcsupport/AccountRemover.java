/*
 * Removes Google-type accounts whose names contain no "@" (called enroller accounts here),
 * retrying each removal until it succeeds or attempts run out. removeEnrollerAccounts walks the
 * accounts and calls removeAccount for each one. removeAccount checks device-owner status, the
 * account-management and modify-accounts restrictions, then runs a RemoveAccountTask and blocks up
 * to 30 seconds for its Boolean result. A failed check, an exception or a timeout yields false,
 * and the outer loop treats that as a reason to pause and retry.
 */
package com.google.android.apps.work.dpcsupport;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.os.UserManager;
import android.util.Log;

import java.util.Arrays;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

class AccountRemover {
  final Context context;
  private final OwnerChecker deviceOwnerChecker;
  private final DevicePolicyManager devicePolicyManager;
  private final UserManager userManager;
  /**
   * 10 seconds converted to 10,000 ms, the pause between removal attempts.
   */
  private static final long RETRY_DELAY_MS =
      (int)TimeUnit.MILLISECONDS.convert(10, TimeUnit.SECONDS);

  AccountRemover(Context context) {
    this.context = context;
    deviceOwnerChecker = new OwnerChecker(context);
    devicePolicyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
    userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
  }

  private boolean removeAccount(Account account) {
    if (!deviceOwnerChecker.isDeviceOwner()) {
      Log.e("dpcsupport", "Cannot remove enroller accounts when not device owner.");
      return false;
    }
    if (Arrays.asList(devicePolicyManager.getAccountTypesWithManagementDisabled())
        .contains("com.google")) {
      Log.e("dpcsupport", "Cannot remove enroller accounts if Google account management is disabled");
      return false;
    }
    if (userManager.hasUserRestriction(UserManager.DISALLOW_MODIFY_ACCOUNTS)) {
      Log.e("dpcsupport", "Cannot remove enroller accounts disallowed modifying accounts");
      return false;
    }
    // The task runs asynchronously, but the get() below makes this call block, and the caller
    // waits at most 30 seconds.
    AsyncTask task = new RemoveAccountTask(this).execute(new Account[] { account });
    try {
      return (Boolean) task.get(30, TimeUnit.SECONDS);
    } catch (InterruptedException e) {
      // Restores the interrupt flag so code further up can still see the interruption.
      Thread.currentThread().interrupt();
      Log.e("dpcsupport", "Failed to remove enroller account - thread interrupted", e);
    } catch (ExecutionException e) {
      Log.e("dpcsupport", "Failed to remove enroller account - failed", e);
    } catch (TimeoutException e) {
      Log.e("dpcsupport", "Failed to remove enroller account - timed out", e);
      // Stops the task that is still running instead of leaving it in flight; cancel(true) may
      // interrupt its thread.
      task.cancel(true);
    }
    return false;
  }

  /**
   * Returns true when every matching account was removed, including when there are none. Returns
   * false as soon as one account fails all attempts, and later accounts are then left untouched.
   */
  boolean removeEnrollerAccounts() {
    AccountManager accountManager = AccountManager.get(context);
    Account[] accounts = accountManager.getAccountsByType("com.google");
    for (Account account : accounts) {
      // Names with an "@" are left in place.
      if (account.name.contains("@")) {
        Log.w("dpcsupport", "Skipping removal of non-enroller account: " + account.name);
        continue;
      }
      Log.i("dpcsupport", "Removing enroller account: " + account.name);
      boolean success = false;
      // Up to 50 attempts, each failure followed by a 10-second sleep. One account can therefore
      // take about 50 × (up to 30 s wait + 10 s), roughly 33 minutes, before this gives up.
      for (int i = 0; i < 50 && !success; i++) {
        success = removeAccount(account);
        if (i < 50 && !success) {
          SystemClock.sleep(RETRY_DELAY_MS);
        }
      }
      if (!success) {
        return false;
      }
    }
    return true;
  }
}
