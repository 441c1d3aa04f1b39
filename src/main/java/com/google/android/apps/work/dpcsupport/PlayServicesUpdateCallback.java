/*
 * Handles the result of a Play Services update step. On success it stops the Play Store and starts
 * a PackageUpdateWaiter for the Play Services package, handing it the stored callback for the next
 * result. On failure or error, if playPackageChecker reports the required Play Services version,
 * provisioning skips to enroller-account removal at 0.7. Otherwise the error is reported, with its
 * cause when one is given.
 */
package com.google.android.apps.work.dpcsupport;

import android.util.Log;

class PlayServicesUpdateCallback extends OperationCallback {
  /**
   * Passed on to PackageUpdateWaiter in onSuccess; never called directly here.
   */
  final OperationCallback callback;
  final PlayProvisioner controller;

  PlayServicesUpdateCallback(PlayProvisioner controller, OperationCallback callback) {
    this.controller = controller;
    this.callback = callback;
  }

  public void onFailure(PlayStoreError error) {
    if (this.controller.playPackageChecker.isPlayServicesRequiredVersion()) {
      this.controller.reportProgress(0.7F);
      this.controller.removeEnrollerAccounts();
    } else {
      this.controller.reportError(error);
    }
  }

  public void onError(PlayStoreError error, Throwable cause) {
    if (this.controller.playPackageChecker.isPlayServicesRequiredVersion()) {
      this.controller.reportProgress(0.7F);
      this.controller.removeEnrollerAccounts();
    } else {
      this.controller.reportErrorWithCause(error, cause);
    }
  }

  public void onSuccess() {
    this.controller.killPlayStore();
    Log.i("dpcsupport", "Updating Play Services.");
    new PackageUpdateWaiter(this.controller.context, this.controller.handler).start(this.callback,
        "com.google.android.gms");
  }
}
