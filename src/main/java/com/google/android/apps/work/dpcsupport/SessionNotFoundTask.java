package com.google.android.apps.work.dpcsupport;

/** A {@link Runnable} to fail the current {@link PackageUpdater} if no update session was seen. */
class SessionNotFoundTask implements Runnable {

  final PackageUpdater updater;

  SessionNotFoundTask(PackageUpdater updater) {
    this.updater = updater;
  }

  /**
   * Fails only if no session for the package has been recorded by the time this runs.
   */
  @Override
  public void run() {
    if (updater.updateSessionIds.isEmpty()) {
      updater.fail(PlayStoreError.PLAY_SERVICES_SESSION_NOT_FOUND);
    }
  }
}
