/*
 * Outcome callback for a dpcsupport operation run for setup. On failure it shows a long toast with
 * the provisioning string and the error text. On success it shows a done toast, turns on
 * ensure-managed-accounts in ManagedAccountsPolicy and opens AddAccountActivity.
 */
package jp.co.quarorex.sppm_setup;

import android.widget.Toast;

import jp.co.quarorex.sppm.preferences.ManagedAccountsPolicy;

class DpcSupportCallback extends com.google.android.apps.work.dpcsupport.OperationCallback {
    final SPPM_Setup setup;

    DpcSupportCallback(SPPM_Setup setup) {
        super();
        this.setup = setup;
    }

    @Override
    public void onFailure(com.google.android.apps.work.dpcsupport.PlayStoreError error) {
        Toast.makeText(
                setup.activity,
                setup.activity.getString(R.string.str_progress_provisioning) + " [" + error.toString() + "]",
                Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSuccess() {
        Toast.makeText(
                setup.activity,
                setup.activity.getString(R.string.str_prompt_done),
                Toast.LENGTH_LONG).show();

        // The flag is written through commit2 before AddAccountActivity is launched.
        ManagedAccountsPolicy policy = new ManagedAccountsPolicy(setup.activity);
        policy.setEnsureManagedAccounts(true);
        policy.commit2();
        AddAccountActivity.launchFrom(setup.activity);
    }
}
