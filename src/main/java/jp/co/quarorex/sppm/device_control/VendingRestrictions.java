/*
 * Edits the allowed_accounts entry in the application restrictions of com.android.vending through
 * DevicePolicyManager, using the admin component DeviceReceiver reports. Each method reads the
 * current restriction bundle, changes only that key and writes the whole bundle back, so other
 * restrictions are kept. allowCurrentAccount passes every device account to updateAllowedAccounts,
 * which allows only the stored mail address.
 */
package jp.co.quarorex.sppm.device_control;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;

import jp.co.quarorex.sppm.preferences.DeviceInfoPrefs;

public class VendingRestrictions {
    private ComponentName adminComponent;
    private DevicePolicyManager devicePolicyManager;
    private Context context;

    public VendingRestrictions(Context context) {
        this.context = context;
        this.devicePolicyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        this.adminComponent = (new DeviceReceiver()).getWho(this.context);
    }

    /**
     * Vendingのアプリ制限からallowed_accountsを削除する
     */
    public void clearAllowedAccounts() {
        // Only allowed_accounts is removed; every other key in the returned bundle is written back
        // as it was.
        Bundle vendingRestrictions = this.devicePolicyManager.getApplicationRestrictions(this.adminComponent, "com.android.vending");
        vendingRestrictions.remove("allowed_accounts");
        this.devicePolicyManager.setApplicationRestrictions(this.adminComponent, "com.android.vending", vendingRestrictions);
    }

    /**
     * 端末のアカウント一覧でallowed_accountsを更新する
     */
    public void allowCurrentAccount() {
        AccountManager am = AccountManager.get(this.context);
        Account[] accounts = am.getAccounts();
        this.updateAllowedAccounts(accounts);
    }

    /**
     * 保存済みのメールアドレスに一致するアカウントがあれば、それをallowed_accountsに設定する
     */
    public void updateAllowedAccounts(Account[] accounts) {
        Bundle vendingRestrictions = this.devicePolicyManager.getApplicationRestrictions(this.adminComponent, "com.android.vending");
        DeviceInfoPrefs pref = new DeviceInfoPrefs(context);
        // The stored mail is compared with exact equals. With accounts a@x and b@x and a stored
        // mail of b@x, allowed_accounts becomes b@x. If no name matches, the bundle is written
        // back unchanged and any earlier allowed_accounts value stays.
        String foundAccount = pref.getMail();

		for (Account account : accounts) {
			if (foundAccount.equals(account.name)) {
				vendingRestrictions.putString("allowed_accounts", foundAccount);
				break;
			}
		}

        this.devicePolicyManager.setApplicationRestrictions(this.adminComponent, "com.android.vending", vendingRestrictions);
    }

}
