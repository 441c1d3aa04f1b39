/*
 * Runnable posted by PlayStoreInstaller.onReceive that calls onInstallSuccess on the handler's
 * thread.
 */
package com.google.android.apps.work.dpcsupport;

class InstallSuccessRunnable implements Runnable {
  final PlayStoreInstaller installer;

  InstallSuccessRunnable(PlayStoreInstaller owner) {
    this.installer = owner;
  }

  public void run() {
    this.installer.onInstallSuccess();
  }
}
