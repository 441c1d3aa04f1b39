/*
 * Tracks package installer sessions for the package the updater waits on. onCreated records the
 * IDs of sessions whose app package matches, and onProgressChanged forwards progress only for
 * those IDs. onFinished posts each result to the updater's handler, where SessionFinishedTask
 * checks the ID and removes it.
 */
package com.google.android.apps.work.dpcsupport;

import android.content.pm.PackageInstaller;
import android.util.Log;

/**
 * A class that adapts {@link PackageInstaller.SessionCallback} and notifies {@link PackageUpdater}.
 * Note that finished sessions are dispatched onto the handler of {@link PackageUpdater}.
 */
class PackageSessionCallback extends PackageInstaller.SessionCallback {
  private static final String TAG = "dpcsupport";

  final PackageUpdater updater;

  PackageSessionCallback(PackageUpdater updater) {
    this.updater = updater;
  }

  @Override
  public void onCreated(int sessionId) {
    PackageInstaller.SessionInfo sessionInfo =
        updater.packageInstaller.getSessionInfo(sessionId);
    // A session that has already vanished has no info; it is logged and not tracked.
    if (sessionInfo == null) {
      Log.e(TAG, "sessionInfo is null");
      return;
    }
    if (updater.packageName.equals(sessionInfo.getAppPackageName())) {
      updater.updateSessionIds.add(sessionId);
    }
  }

  @Override
  public void onBadgingChanged(int sessionId) {}

  @Override
  public void onActiveChanged(int sessionId, boolean active) {}

  @Override
  public void onProgressChanged(int sessionId, float progress) {
    if (updater.updateSessionIds.contains(sessionId)) {
      Log.i(TAG, String.format("Package update: %s progress: %s", updater.packageName, progress));
      updater.callback.onProgress(progress);
    }
  }

  @Override
  public void onFinished(int sessionId, boolean success) {
    // Posted without an ID check here, because the filtering happens in SessionFinishedTask on the
    // handler thread.
    updater.handler.post(new SessionFinishedTask(this, sessionId, success));
  }
}
