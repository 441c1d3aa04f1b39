/*
 * Handles the Play Store install result. Success, or a failure while playPackageChecker reports
 * the required Play Store version, sets progress to 0.4 and continues with
 * ensurePlayServicesVersion. Any other failure is reported to the controller as an error.
 */
package com.google.android.apps.work.dpcsupport;

import android.util.Log;

class PlayStoreInstallCallback extends OperationCallback {
  final PlayProvisioner controller;

  PlayStoreInstallCallback(PlayProvisioner controller) {
    this.controller = controller;
  }

  public void onFailure(PlayStoreError error) {
    Log.i("dpcsupport", "Play Store install failed.");
    if (this.controller.playPackageChecker.isPlayStoreRequiredVersion()) {
      this.controller.reportProgress(0.4F);
      this.controller.ensurePlayServicesVersion();
    } else {
      this.controller.reportError(error);
    }
  }

  public void onSuccess() {
    Log.i("dpcsupport", "Play Store installation complete.");
    this.controller.reportProgress(0.4F);
    this.controller.ensurePlayServicesVersion();
  }
}
