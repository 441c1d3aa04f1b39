package com.google.android.apps.work.dpcsupport;

/**
 * Runs on the remove-accounts thread: removes every work account and reports to the callback.
 */
class RemoveAccountsRunnable implements Runnable {
    final WorkEnvironmentManager manager;
    final ProvisioningCallback callback;

    RemoveAccountsRunnable(WorkEnvironmentManager manager, ProvisioningCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void run() {
        new WorkAccountRemover(this.manager.context).removeWorkAccounts(this.callback);
    }
}
