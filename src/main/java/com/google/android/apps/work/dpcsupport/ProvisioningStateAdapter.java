/*
 * Adapts provisioning results for a PackageUpdateWaiter: success calls succeed, failure calls
 * retryUpdate rather than ending, and progress goes straight to the waiter's callback.
 */
package com.google.android.apps.work.dpcsupport;

class ProvisioningStateAdapter extends OperationCallback {
    final PackageUpdateWaiter controller;

    ProvisioningStateAdapter(PackageUpdateWaiter controller) {
        this.controller = controller;
    }

    @Override
    public void onSuccess() {
        this.controller.succeed();
    }

    @Override
    public void onFailure(PlayStoreError error) {
        this.controller.retryUpdate(error);
    }

    @Override
    public void onProgress(float progress) {
        this.controller.callback.onProgress(progress);
    }
}
