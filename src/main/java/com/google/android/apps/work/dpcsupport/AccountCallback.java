package com.google.android.apps.work.dpcsupport;

import android.accounts.Account;

/**
 * Provides access to the authentication token.
 */
public abstract class AccountCallback {

  public abstract void onTokenReceived(Account account, String token);

  /**
   * Also receives failures that carry a cause, unless onFailureWithCause is overridden.
   */
  public abstract void onFailure(AccountError result);

  /**
   * Default implementation will just call {@link AccountCallback#onFailure(AccountError)}.
   */
  public void onFailureWithCause(AccountError result, Throwable error) {
    onFailure(result);
  }
}
