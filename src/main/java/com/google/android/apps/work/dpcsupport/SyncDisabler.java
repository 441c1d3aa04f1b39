/*
 * When the app is device owner, turns off syncing for selected Google accounts by marking them not
 * syncable for every sync adapter registered for the "com.google" account type.
 * getNonEnrollerAccounts picks the accounts, and the work is one setIsSyncable call per pair of
 * picked account and Google adapter. Without device ownership, or with no picked accounts, nothing
 * changes.
 */
package com.google.android.apps.work.dpcsupport;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SyncAdapterType;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class SyncDisabler {
    private final AccountManager accountManager;
    private final OwnerChecker ownerChecker;

    public SyncDisabler(Context context) {
        // "account" is Context.ACCOUNT_SERVICE.
        this.accountManager = (AccountManager) context.getSystemService("account");
        this.ownerChecker = new OwnerChecker(context);
    }

    // Google accounts whose name has no "@"; all others are skipped.
    private List getNonEnrollerAccounts() {
        Account[] googleAccounts = this.accountManager.getAccountsByType("com.google");
        List<Account> nonEnrollerAccounts = new ArrayList<Account>();
        for (Account account : googleAccounts) {
            // A name such as "abc" is kept; any name containing "@" is logged and skipped.
            if (account.name.contains("@")) {
                String name = String.valueOf(account.name);
                Log.w("dpcsupport", name.length() != 0 ? "Skipping disable sync for non-enroller account: ".concat(name) : new String("Skipping disable sync for non-enroller account: "));
            } else {
                nonEnrollerAccounts.add(account);
            }
        }
        return nonEnrollerAccounts;
    }

    /**
     * Only device ownership counts; profile ownership alone leaves sync untouched.
     */
    private boolean canManageSync() {
        return this.ownerChecker.isDeviceOwner();
    }

    public void disableEnrollerAccountSync() {
        if (canManageSync()) {
            List nonEnrollerAccounts = getNonEnrollerAccounts();
            if (!nonEnrollerAccounts.isEmpty()) {
                Log.i("dpcsupport", "Attempt to disable sync of enroller accounts");
                // Adapters for other account types are ignored; with two Google adapters and three
                // picked accounts, six setIsSyncable calls are made.
                for (SyncAdapterType syncAdapterType : ContentResolver.getSyncAdapterTypes()) {
                    if ("com.google".equals(syncAdapterType.accountType)) {
                        for (Account account : (List<Account>) nonEnrollerAccounts) {
                            String name = account.name;
                            String authority = syncAdapterType.authority;
                            Log.i("dpcsupport", new StringBuilder((String.valueOf(name).length() + 32) + String.valueOf(authority).length()).append("Disabling account ").append(name).append(" from syncing ").append(authority).toString());
                            // 0 marks the account as not syncable for that authority.
                            ContentResolver.setIsSyncable(account, syncAdapterType.authority, 0);
                        }
                    }
                }
            }
        }
    }
}
