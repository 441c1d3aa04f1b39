/*
 * Maps progress onto the overall 0.45 to 0.70 band and moves provisioning on to enroller-account
 * removal at 0.7. That happens on success, or on failure when playPackageChecker reports the
 * required Play Services version; other failures are reported as errors.
 */
package com.google.android.apps.work.dpcsupport;

class DownloadProgressCallback extends OperationCallback {
  final PlayProvisioner controller;

  DownloadProgressCallback(PlayProvisioner controller) {
    this.controller = controller;
  }

  public void onFailure(PlayStoreError error) {
    if (this.controller.playPackageChecker.isPlayServicesRequiredVersion()) {
      this.controller.reportProgress(0.7F);
      this.controller.removeEnrollerAccounts();
    } else {
      this.controller.reportError(error);
    }
  }

  public void onProgress(float progress) {
    // Maps 0..1 onto 0.45..0.70; for example, 0.5 gives 0.45 + 0.125 = 0.575.
    this.controller.reportProgress(0.45F + 0.25F * progress);
  }

  public void onSuccess() {
    this.controller.reportProgress(0.7F);
    this.controller.removeEnrollerAccounts();
  }
}
