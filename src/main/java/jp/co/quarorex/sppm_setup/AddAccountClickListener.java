/*
 * Handles the account button. It reads the typed name and the domain label. If a device account
 * already matches, it saves that account's name and goes to device entry. Otherwise it asks
 * AccountManager to add a Google account with a name built from the input, and AddAccountCallback
 * finishes the flow once the system add-account UI returns.
 */
package jp.co.quarorex.sppm_setup;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import jp.co.quarorex.sppm.preferences.DeviceInfoPrefs;

/**
 * 【功能】是Google账户的判定是否存在、是否追加处理（没登陆的情况）.
 *
 *
 */
class AddAccountClickListener implements View.OnClickListener {

    /**
     * 本Activity的实例.
     */
    final AddAccountActivity activity;

    /**
     * Google账户追加.
     *
     * @param account Google账户
     */
    public void addGoogleAccount(String account) {

        AccountManager accountManager =
                AccountManager.get(activity.activity);

        final Bundle options = new Bundle();

        // 设定账户名
        options.putString(
                AccountManager.KEY_ACCOUNT_NAME,
                account);

        // The activity is passed so AccountManager can start its add-account UI from it. The
        // callback receives the same name so it can compare it with the result. The null handler
        // makes the callback run on the main thread.
        accountManager.addAccount("com.google",
                "authtoken", null, options, activity.activity,
                new AddAccountCallback(activity, account), null);

    }

    /**
     * 构造函数
     *
     * @param activity AddAccountActivity本体
     */
    AddAccountClickListener(AddAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        EditText txtAccount = (EditText) activity.findViewById(R.id.ed1);

        TextView txtDomain = (TextView) activity.findViewById(R.id.domain);

        String account = txtAccount.getText().toString();
        String domain = txtDomain.getText().toString();

        Account[] accounts =
                AccountManager.get(activity.activity).getAccounts();

        if(accounts != null && accounts.length > 0) {
            for (Account acc : accounts) {
                // An account matches either the text as typed or the text with the domain label
                // appended. For example, input "a" with domain text "@d" matches an account named
                // "a@d".
                if (acc.name.equals(account) ||
                        acc.name.equals(account + domain)) {

                    activity.launchDeviceEntry();

                    final DeviceInfoPrefs info =
                            new DeviceInfoPrefs(activity.activity);

                    info.setMail(acc.name);
                    info.commit2();

                    // The first matching account ends the method, so no add-account request is
                    // made.
                    return;
                }
            }
        }

        // If either field is empty, no name is pre-filled. AddAccountCallback then never accepts
        // the result, because its expected name is null.
        if(TextUtils.isEmpty(account) || TextUtils.isEmpty(domain)) {
            addGoogleAccount(null);
        } else if(!account.contains("@")) {
            // Input without an @ is treated as the user part, and the domain text is appended
            // directly.
            addGoogleAccount(account + domain);
        } else {
            // Input that already contains an @ is not used whole. The value from getLocalPart is
            // joined to the domain label instead.
            String keyMail = activity.getLocalPart(account);
            addGoogleAccount(keyMail + domain);
        }
    }
}
