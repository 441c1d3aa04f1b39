/*
 * Account callback for adding a work account. When a token arrives it shows a success toast,
 * stores the account name as the device's mail value and applies the Play Store account rule from
 * the device policy. In an affiliated managed profile it then sends a CompInfo marked
 * account-ready to the comp service. A failure only shows a toast that includes the error text.
 */
package jp.co.quarorex.sppm.device_control;

import android.accounts.Account;
import android.widget.Toast;

import com.google.android.apps.work.dpcsupport.AccountCallback;
import com.google.android.apps.work.dpcsupport.AccountError;

import jp.co.quarorex.sppm.comp.CompInfoFactory;
import jp.co.quarorex.sppm.comp.CompServiceWrapper;
import jp.co.quarorex.sppm.comp.WorkProfileStatus;
import jp.co.quarorex.sppm.preferences.CompInfo;
import jp.co.quarorex.sppm.preferences.DeviceInfoPrefs;
import app.util.PolicyUtils2;

/**
 * Handles the AccountCallback callbacks as they stand, using owner.appContext for every toast and setting.
 */
class WorkAccountListener extends AccountCallback {

    final DevicePolicyController owner;

    WorkAccountListener(DevicePolicyController owner) {
        this.owner = owner;
    }

    @Override
    public void onTokenReceived(Account account, String token) {
        Toast.makeText(owner.appContext,
                owner.appContext.getString(2131755533),
                Toast.LENGTH_LONG).show();
        // The account name is saved as the mail value and committed before the policy is read or
        // any comp call is made.
        DeviceInfoPrefs deviceInfoPref = new DeviceInfoPrefs(owner.appContext);
        deviceInfoPref.setMail(account.name);
        deviceInfoPref.commit2();

        DevPolicy devPolicy = PolicyUtils2.getDevPolicy(owner.appContext);
        VendingRestrictions vendingRestrictions = new VendingRestrictions(
                owner.appContext);
        // This is the same rule as PlayStoreCallback.onSuccess: a no-account policy clears every
        // allowed account, and otherwise the current account is allowed.
        if (devPolicy.isNoPlayStoreAccount()) {
            vendingRestrictions.clearAllowedAccounts();
        } else {
            vendingRestrictions.allowCurrentAccount();
        }

        // Only an affiliated managed profile reports to the comp service. In other setups the
        // method ends after the restriction update.
        if (owner.isManagedProfileWithAffiliation()) {
            CompInfo compInfo = CompInfoFactory.createCompInfo(owner.appContext, account.name, WorkProfileStatus.WORK_PROFILE_ON_ACCOUNT_READY);

            CompServiceWrapper compService = CompServiceWrapper.wrap(owner.appContext);
            if (compService != null) {
                try {
                    compService.setCompInfo(compInfo);
                    // setMessage runs only after setCompInfo has returned normally.
                    compService.setMessage("on_account_ready");
                } catch (Exception e) {
                    // If setCompInfo throws, setMessage is skipped, the error is printed and the
                    // info is created with the UNSENT status.
                    e.printStackTrace();
                    CompInfoFactory.createCompInfo(owner.appContext, account.name, WorkProfileStatus.WORK_PROFILE_ON_ACCOUNT_READY_UNSENT);
                }
            } else {
                // When no comp service wrapper is available, nothing is sent and the info is
                // created with the UNSENT status.
                CompInfoFactory.createCompInfo(owner.appContext, account.name, WorkProfileStatus.WORK_PROFILE_ON_ACCOUNT_READY_UNSENT);
            }
        }
    }

    @Override
    public void onFailure(AccountError error) {
        Toast.makeText(
                owner.appContext,
                owner.appContext.getString(2131755532)
                        + " [" + error.toString() + "]",
                Toast.LENGTH_LONG).show();
    }
}
