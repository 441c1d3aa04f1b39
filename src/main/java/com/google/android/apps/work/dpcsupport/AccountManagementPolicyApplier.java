/*
 * Decides, for each installed authenticator, whether account management of its account type is
 * allowed, and applies the result through DevicePolicyManager. The admin component and both
 * whitelists come from one private SharedPreferences file, and absent keys read back as null.
 * createEnforceTask wraps this object in a WhitelistEnforceTask, which reads those values and then
 * calls applyPolicy.
 */
package com.google.android.apps.work.dpcsupport;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.util.Log;

import java.util.Map;
import java.util.Set;

/** Enforces the specified account management whitelist. */
class AccountManagementPolicyApplier {
  private static final String TAG = "dpcsupport";

  /**
   * Also read by WhitelistEnforceTask for the owner check and the authenticator lookup.
   */
  final Context context;

  AccountManagementPolicyApplier(Context context) {
    this.context = context;
  }

  /**
   * Enables account management for an account type if no whitelist is set, if its authenticator
   * package is in the package whitelist, or if the account type itself is whitelisted.
   */
  final void applyPolicy(
      ComponentName admin,
      Set<String> packageWhitelist,
      Set<String> accountTypeWhitelist,
      Map<String, String> authenticatorTypes) {
    DevicePolicyManager dpm =
        (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
    for (Map.Entry<String, String> entry : authenticatorTypes.entrySet()) {
      String accountType = entry.getKey();
      boolean allowed = false;
      // When both whitelists are null every type is allowed; otherwise a match in either one is
      // enough. Example: package whitelist {com.x} with a null account whitelist enables type a
      // mapped to com.x and disables type b mapped to com.y.
      if ((packageWhitelist == null && accountTypeWhitelist == null)
          || (packageWhitelist != null && packageWhitelist.contains(entry.getValue()))
          || (accountTypeWhitelist != null && accountTypeWhitelist.contains(accountType))) {
        allowed = true;
      }

      // The policy flag means disabled, hence the negation. Every listed type is set either way,
      // so a type that no longer matches is disabled again.
      dpm.setAccountManagementDisabled(admin, accountType, !allowed);
      String message =
          String.format(
              "account management for type %s: %s",
              accountType, allowed ? "ENABLED" : "DISABLED");
      Log.i(TAG, message);
    }
  }

  final ComponentName getAdminComponent() {
    String serialized =
        context
            .getSharedPreferences(
                "com.google.android.apps.work.dpcsupport.AccountManagementWhitelistEnforcer",
                Context.MODE_PRIVATE)
            .getString("key_admin_component", null);
    // Null when the key was never stored, and also when the stored string does not parse as a
    // component name.
    return serialized != null ? ComponentName.unflattenFromString(serialized) : null;
  }

  final Set<String> getAccountWhitelist() {
    return context
        .getSharedPreferences(
            "com.google.android.apps.work.dpcsupport.AccountManagementWhitelistEnforcer",
            Context.MODE_PRIVATE)
        .getStringSet("key_account_management_whitelist", null);
  }

  final Set<String> getPackageWhitelist() {
    return context
        .getSharedPreferences(
            "com.google.android.apps.work.dpcsupport.AccountManagementWhitelistEnforcer",
            Context.MODE_PRIVATE)
        .getStringSet("key_package_whitelist", null);
  }

  Runnable createEnforceTask(AuthenticatorTypeLookup typeLookup) {
    return new WhitelistEnforceTask(this, typeLookup);
  }
}
