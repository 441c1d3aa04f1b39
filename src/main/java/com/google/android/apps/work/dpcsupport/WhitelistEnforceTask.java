/*
 * Enforces the stored account management whitelist once. It checks that the app is device or
 * profile owner, loads the admin component and whitelists through AccountManagementPolicyApplier,
 * looks up installed authenticators and applies the policy.
 */
package com.google.android.apps.work.dpcsupport;

import android.content.ComponentName;
import android.util.Log;

import java.util.Map;
import java.util.Set;

/** A task that enforces the specified account management whitelist. */
class WhitelistEnforceTask implements Runnable {
  private static final String TAG = "dpcsupport";

  final AccountManagementPolicyApplier enforcer;
  final AuthenticatorTypeLookup lookup;

  WhitelistEnforceTask(AccountManagementPolicyApplier enforcer, AuthenticatorTypeLookup lookup) {
    this.enforcer = enforcer;
    this.lookup = lookup;
  }

  @Override
  public void run() {
    if (!(new OwnerChecker(enforcer.context).isDeviceOrProfileOwner())) {
      Log.e(TAG, "Unable to enforce account management whitelist: " + "caller is not device/profile owner");
      return;
    }

    ComponentName admin = enforcer.getAdminComponent();
    Set<String> accountWhitelist = enforcer.getAccountWhitelist();
    Set<String> packageWhitelist = enforcer.getPackageWhitelist();
    // Returns without changes when no admin was stored or neither whitelist was stored, so
    // applyPolicy's allow-everything branch is never reached from here.
    if (admin == null || (accountWhitelist == null && packageWhitelist == null)) {
      Log.w(TAG, "Account management whitelist has not been set up");
      return;
    }

    Map<String, String> authenticatorTypes = lookup.getAuthenticatorTypes(enforcer.context);
    // The package whitelist goes first, matching the parameter order of applyPolicy.
    enforcer.applyPolicy(admin, packageWhitelist, accountWhitelist, authenticatorTypes);
  }
}
