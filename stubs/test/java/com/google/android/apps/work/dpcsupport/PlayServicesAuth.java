package com.google.android.apps.work.dpcsupport;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.auth.GoogleAuthUtil;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for Google Play services' side of a Google account removal, for tests only (a Robolectric shadow of the
 * served GoogleAuthUtil): it removes the account from the device's accounts.
 */
@Implements(GoogleAuthUtil.class)
public class PlayServicesAuth {

    @Implementation
    protected static Bundle removeAccount(Context context, Account account) {
        Bundle result = new Bundle();
        result.putBoolean("booleanResult", AccountManager.get(context).removeAccountExplicitly(account));
        return result;
    }
}
