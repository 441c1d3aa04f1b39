/*
 * Provisioning callback that, once the Play Store setup succeeds, reads the current device policy
 * and updates the Play Store account restrictions to match it.
 */
package jp.co.quarorex.sppm.device_control;

import com.google.android.apps.work.dpcsupport.AccountRemovalError;
import com.google.android.apps.work.dpcsupport.ProvisioningCallback;

import app.util.PolicyUtils2;

class PlayStoreCallback extends ProvisioningCallback {

    final DevicePolicyController owner;

    PlayStoreCallback(DevicePolicyController owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess() {
        DevPolicy devPolicy = PolicyUtils2.getDevPolicy(owner.appContext);
        VendingRestrictions vendingRestrictions = new VendingRestrictions(
                owner.appContext);
        // When the policy forbids a Play Store account, every allowed account is cleared.
        // Otherwise only the account now on the device is allowed.
        if (devPolicy.isNoPlayStoreAccount()) {
            vendingRestrictions.clearAllowedAccounts();
        } else {
            vendingRestrictions.allowCurrentAccount();
        }
    }

    @Override
    public void onFailure(AccountRemovalError error) {}
}
