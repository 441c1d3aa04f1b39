/*
 * Wraps one account-adding request so it can run on whatever thread executes it. When run, it
 * builds a new TokenAccountAdder from the manager's context and admin component and passes the
 * account type and callback straight through.
 */
package com.google.android.apps.work.dpcsupport;

/**
 * Simple {@link Runnable} that calls {@link TokenAccountAdder#addAccount(String, AccountCallback)}.
 */
class AccountAdderRunnable implements Runnable {

  final WorkEnvironmentManager controller;
  final String accountType;
  final AccountCallback callback;

  AccountAdderRunnable(WorkEnvironmentManager controller, String accountType,
      AccountCallback callback) {
    this.controller = controller;
    this.accountType = accountType;
    this.callback = callback;
  }

  @Override
  public void run() {
    new TokenAccountAdder(controller.context, controller.adminComponent)
        .addAccount(accountType, callback);
  }
}
