/*
 * Receives Play Store download events for PlayProvisioner. Progress fills the 0.05 to 0.25 band,
 * and a finished download is installed from its stream. A failure falls through to the Play
 * Services step at 0.4 when the required Play Store version is present, and is reported as an
 * error otherwise.
 */
package com.google.android.apps.work.dpcsupport;

import android.util.Log;

import java.io.InputStream;

class PlayStoreDownloadListener implements DownloadListener {
  final PlayProvisioner controller;

  PlayStoreDownloadListener(PlayProvisioner controller) {
    this.controller = controller;
  }

  public void onFailure(PlayStoreError error) {
    Log.i("dpcsupport", "Play Store download failed.");
    if (this.controller.playPackageChecker.isPlayStoreRequiredVersion()) {
      this.controller.reportProgress(0.4F);
      this.controller.ensurePlayServicesVersion();
    } else {
      this.controller.reportError(error);
    }
  }

  public void onProgress(float progress) {
    // Maps 0..1 onto 0.05..0.25; for example, progress 0.5 gives 0.05 + 0.1 = 0.15.
    this.controller.reportProgress(0.05F + 0.2F * progress);
  }

  public void onContent(InputStream apkContent) {
    Log.i("dpcsupport", "Play Store download complete.");
    this.controller.reportProgress(0.25F);
    this.controller.installPlayStore(apkContent);
  }
}
