/*
 * Installs a Play Store APK from a stream through a PackageInstaller session and reports the
 * outcome to an OperationCallback. install registers this receiver for the session's status
 * broadcast, turns on the verify-apps user restriction, then writes and commits the session.
 * onReceive matches the broadcast to the session id and either fails directly or posts
 * InstallSuccessRunnable so onInstallSuccess runs on the handler. Both outcomes unregister the
 * receiver and undo the restriction, only if this class added it, before calling back.
 */
package com.google.android.apps.work.dpcsupport;

import android.app.PendingIntent;
import android.app.admin.DevicePolicyManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageInstaller;
import android.os.Handler;
import android.os.UserManager;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class PlayStoreInstaller extends BroadcastReceiver {
  private final ComponentName adminComponent;
  private final Context context;
  private final DevicePolicyManager devicePolicyManager;
  private final PackageInstaller packageInstaller;
  private final UserManager userManager;
  private final Handler handler;
  /**
   * True when ENSURE_VERIFY_APPS was already set before install; in that case the restriction is
   * left on at the end.
   */
  private boolean verifyRestrictionSet;
  /**
   * -1 until a session is created, so broadcasts seen before then are ignored.
   */
  private int sessionId = -1;

  private OperationCallback callback;

  PlayStoreInstaller(Context context, ComponentName adminComponent, Handler handler) {
    this.context = context;
    this.adminComponent = adminComponent;
    this.handler = handler;
    devicePolicyManager =
        (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
    packageInstaller = context.getPackageManager().getPackageInstaller();
    userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
  }

  /**
   * The status broadcast is limited to this package and uses the session id as its request code,
   * so each session gets its own PendingIntent.
   */
  private IntentSender createStatusIntentSender(Context context, int sessionId) {
    Intent intent = new Intent("PLAY_STORE_UPDATE_COMPLETE");
    intent.setPackage(context.getPackageName());
    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, sessionId, intent, 0);
    return pendingIntent.getIntentSender();
  }

  /**
   * The receiver is unregistered and the restriction undone before the callback runs.
   */
  private void finishWithError(PlayStoreError error) {
    context.unregisterReceiver(this);
    clearVerifyAppsRestriction();
    callback.onFailure(error);
  }

  /**
   * Records the prior state first, so clearVerifyAppsRestriction only removes a restriction this
   * class added.
   */
  private void addVerifyAppsRestriction() {
    verifyRestrictionSet =
        userManager.getUserRestrictions().getBoolean(UserManager.ENSURE_VERIFY_APPS);
    if (!verifyRestrictionSet) {
      devicePolicyManager.addUserRestriction(adminComponent, UserManager.ENSURE_VERIFY_APPS);
    }
  }

  /**
   * Copies the stream in 64 KiB chunks into one session entry, fsyncs it and commits with the
   * status sender; the input stream is closed after a full copy. On an IOException or
   * RuntimeException the session is abandoned and the exception rethrown. The session handle is
   * closed in every case.
   */
  private void writeAndCommitSession(InputStream inputStream) throws IOException {
    PackageInstaller.SessionParams sessionParams =
        new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);
    // Ties the session to the Play Store package name, so the APK must carry that package.
    sessionParams.setAppPackageName("com.android.vending");
    int sessionId = packageInstaller.createSession(sessionParams);
    this.sessionId = sessionId;
    PackageInstaller.Session session = packageInstaller.openSession(sessionId);
    try {
      OutputStream outputStream =
          session.openWrite("dpcsupport", 0, -1);
      try {
        byte[] buffer = new byte[65536];
        int c;
        while ((c = inputStream.read(buffer)) != -1) {
          outputStream.write(buffer, 0, c);
        }
        session.fsync(outputStream);
        inputStream.close();
      } finally {
        outputStream.close();
      }
      session.commit(createStatusIntentSender(context, sessionId));
    } catch (IOException | RuntimeException e) {
      session.abandon();
      throw e;
    } finally {
      session.close();
    }
  }

  private void clearVerifyAppsRestriction() {
    if (!verifyRestrictionSet) {
      devicePolicyManager.clearUserRestriction(adminComponent, UserManager.ENSURE_VERIFY_APPS);
    }
  }

  final void onInstallSuccess() {
    Log.i("dpcsupport", "Successfully updated Play Store.");
    context.unregisterReceiver(this);
    clearVerifyAppsRestriction();
    callback.onSuccess();
  }

  void install(InputStream inputStream, OperationCallback callback) {
    this.callback = callback;
    IntentFilter filter = new IntentFilter("PLAY_STORE_UPDATE_COMPLETE");
    context.registerReceiver(this, filter);
    addVerifyAppsRestriction();
    // Only an IOException is turned into PLAY_STORE_INSTALL_FAILED here; every other outcome
    // arrives later through onReceive.
    try {
      writeAndCommitSession(inputStream);
    } catch (IOException e) {
      Log.e("dpcsupport", "Failed to install play store apk", e);
      finishWithError(PlayStoreError.PLAY_STORE_INSTALL_FAILED);
    }
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    // Every session's status broadcast uses the same action, so broadcasts for other session ids
    // are ignored.
    if (sessionId == -1
        || intent.getIntExtra(PackageInstaller.EXTRA_SESSION_ID, -1) != sessionId) {
      return;
    }
    // A missing status is treated as failure.
    int status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS,
        PackageInstaller.STATUS_FAILURE);
    if (status != PackageInstaller.STATUS_SUCCESS) {
      Log.e("dpcsupport", "Play Store install failed with status " + status + ": "
          + intent.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE));
      finishWithError(PlayStoreError.PLAY_STORE_INSTALL_FAILED);
      return;
    }
    // Success handling is posted to the handler, while the failure above is handled directly on
    // the receiving thread.
    handler.post(new InstallSuccessRunnable(this));
  }
}
