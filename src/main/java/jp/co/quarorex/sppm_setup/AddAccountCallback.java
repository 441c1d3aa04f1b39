/*
 * Handles the result of an AccountManager addAccount request. It moves on only when the account
 * that was added has the requested name and is of type com.google. In that case it stores the
 * address in DeviceInfoPrefs and calls the activity's launchDeviceEntry. A cancelled request, a
 * different account or a failure leaves the current screen as it is; failures only log a warning.
 */
package jp.co.quarorex.sppm_setup;

import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.os.Bundle;

import java.io.IOException;

import app.util.Logger;
import jp.co.quarorex.sppm.preferences.DeviceInfoPrefs;

/**
 * AccountManagerCallback的实现类
 *
 */
class AddAccountCallback
        implements AccountManagerCallback {

    /**
     * 登录账户名称.
     */
    private final String accountName;
    /**
     * AddAccountActivity本体.
     */
    final AddAccountActivity activity;

    /* (非Javadoc)
     * @see android.accounts.AccountManagerCallback#run(android.accounts.AccountManagerFuture)
     */
    @Override
    public void run(AccountManagerFuture future) {

        // A cancelled request has no result to read, so the screen stays unchanged.
        if (future.isCancelled()) {
            return;
        }

        try {

            Bundle result = (Bundle) future.getResult();
            String loginEmail =
                    result.getString(AccountManager.KEY_ACCOUNT_NAME);

            String accountType =
                    result.getString(AccountManager.KEY_ACCOUNT_TYPE);

            // When accountName is null, as when the click listener calls addGoogleAccount(null),
            // this condition is never true and nothing is saved. The returned name must also match
            // exactly, so an account with a different name is ignored.
            if(this.accountName != null && this.accountName.equals(loginEmail)
                    && "com.google".equals(accountType)) {

                final DeviceInfoPrefs info =
                        new DeviceInfoPrefs(activity.activity);

                /* 邮箱保存到设定 */
                info.setMail(this.accountName);
                
                info.commit2();

                /* 进入下一个画面 */
                activity.launchDeviceEntry();

            }

        } catch (OperationCanceledException | IOException | AuthenticatorException e) {
            // Cancellation, I/O and authenticator errors are only logged. No retry happens and no
            // screen change follows.
            Logger.warnStackTrace(e);
        }
    }

    /**
     * 构造函数
     *
     * @param activity AddAccountActivity本体
     * @param account 当前登录账户
     */
    AddAccountCallback ( AddAccountActivity activity,
                         String account) {
        this.activity = activity;
        this.accountName = account;
    }
}
