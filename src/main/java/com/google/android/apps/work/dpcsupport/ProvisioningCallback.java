/*
 * Base callback for account removal results; by default onError drops the cause and forwards only
 * the error to onFailure.
 */
package com.google.android.apps.work.dpcsupport;

public abstract class ProvisioningCallback {
    public abstract void onFailure(AccountRemovalError error);

    public void onError(AccountRemovalError error, Throwable cause) {
        this.onFailure(error);
    }

    public abstract void onSuccess();
}
