/*
 * Runs on the updater's handler thread and settles the update for a finished session that the
 * updater was tracking; untracked sessions are ignored.
 */
package com.google.android.apps.work.dpcsupport;

/**
 * A {@link Runnable} to notify {@link PackageUpdater} of {@link
 * android.content.pm.PackageInstaller.SessionCallback#onFinished(int, boolean)}
 */
class SessionFinishedTask implements Runnable {

  final PackageSessionCallback listener;
  final int sessionId;
  final boolean success;

  SessionFinishedTask(PackageSessionCallback listener, int sessionId, boolean success) {
    this.listener = listener;
    this.sessionId = sessionId;
    this.success = success;
  }

  @Override
  public void run() {
    if (listener.updater.updateSessionIds.contains(sessionId)) {
      // Boxing removes the element equal to the ID rather than, on a List, the element at that
      // index.
      listener.updater.updateSessionIds.remove(Integer.valueOf(sessionId));
      if (success) {
        listener.updater.succeed();
      } else {
        listener.updater.fail(PlayStoreError.PLAY_SERVICES_PACKAGE_UPDATE_FAILED);
      }
    }
  }
}
