/*
 * Error codes that account removal reports through a ProvisioningCallback.
 */
package com.google.android.apps.work.dpcsupport;

public enum AccountRemovalError {
    EXCEPTION_REMOVING_ACCOUNT, FAILED_PRECONDITION
}
