/*
 * Asks the Play Store's package update service to update one package and reports the outcome
 * through an OperationCallback. start registers a PackageInstaller session callback, then either
 * relies on install sessions already open for the package or binds the update service.
 * onServiceConnected sends one updatePackage request, unbinds, and schedules a later session
 * check. Connection and session checks run as delayed tasks on the shared handler, and fail and
 * succeed share the finished flag, so the callback is notified at most once by them and the
 * session callback is unregistered on that path.
 */
package com.google.android.apps.work.dpcsupport;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInstaller;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import playstore.packageupdate.aidl.service.remote.IPackageUpdateService;
import playstore.packageupdate.aidl.service.remote.PackageUpdateServiceStub;

class PackageUpdater {
    final Handler handler;
    final PackageInstaller packageInstaller;
    /**
     * Set true in onServiceConnected and never reset in this class.
     */
    boolean connected = false;
    String packageName;
    /**
     * Ids of install sessions for packageName found by start; when non-empty, start binds no
     * service and schedules no timeout.
     */
    final List updateSessionIds = new ArrayList();

    private final PackageInstaller.SessionCallback sessionCallback = new PackageSessionCallback(this);
    private final Context context;
    /**
     * Lets only the first call of fail or succeed unregister the session callback and notify
     * callback.
     */
    private boolean finished = false;

    // Delay before the bind timeout check runs.
    private static final long START_TIMEOUT_MS = TimeUnit.MILLISECONDS.convert(10, TimeUnit.SECONDS);
    // Delay before checking for an update session after the update was requested.
    static final long POLL_DELAY_MS = TimeUnit.MILLISECONDS.convert(30, TimeUnit.SECONDS);

    /**
     * Assigned by start; fail and succeed call it, so start must run before either.
     */
    OperationCallback callback;

    PackageUpdater(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        this.packageInstaller = context.getPackageManager().getPackageInstaller();
    }

    private void scheduleBindTimeout() {
        this.handler.postDelayed(new ConnectionTimeoutTask(this), START_TIMEOUT_MS);
    }

    private void schedulePoll() {
        this.handler.postDelayed(new SessionNotFoundTask(this), POLL_DELAY_MS);
    }

    /**
     * The extras mark the request as unauthenticated; a reply whose "success" key is missing or
     * false counts as failing to start.
     */
    final void onServiceConnected(ServiceConnection connection, IBinder binder) {
        IPackageUpdateService updateService = PackageUpdateServiceStub.asInterface(binder);
        this.connected = true;
        try {
            Bundle extras = new Bundle();
            extras.putBoolean("unauthenticated", true);

            Bundle bundle = updateService.updatePackage(this.packageName, extras);

            if (!bundle.getBoolean("success", false)) {
                String name = String.valueOf(this.packageName);
                Log.e("dpcsupport", name.length() != 0 ? "Package update failed to start: ".concat(name) : new String("Package update failed to start: "));
                fail(PlayStoreError.PLAY_SERVICES_UPDATE_FAILED_TO_START);
            }
        } catch (Exception e) {
            Log.e("dpcsupport", "Failure in package update service.", e);
            fail(PlayStoreError.PLAY_SERVICES_UPDATE_REMOTE_FAILURE);
        } finally {
            // Unbinds after the single request, whatever its outcome; no other call on this
            // binder is needed.
            this.context.unbindService(connection);
        }

        // Schedules SessionNotFoundTask POLL_DELAY_MS later, for example 30 000 ms after the
        // request.
        schedulePoll();
    }

    /**
     * Later calls after the first fail or succeed return at once without notifying again.
     */
    final void fail(PlayStoreError provisioningError) {
        if (this.finished) {
            return;
        }

        this.finished = true;

        this.packageInstaller.unregisterSessionCallback(this.sessionCallback);

        this.callback.onFailure(provisioningError);
    }

    final void succeed() {
        if (this.finished) {
            return;
        }

        String name = String.valueOf(this.packageName);
        Log.i("dpcsupport", name.length() != 0 ? "Package successfully updated: ".concat(name) : new String("Package successfully updated: "));

        this.finished = true;
        this.packageInstaller.unregisterSessionCallback(this.sessionCallback);
        this.callback.onSuccess();
    }

    void start(OperationCallback callback, String packageName) {
        this.callback = callback;
        this.packageName = packageName;
        // Session events are delivered on the main looper's thread, whatever thread calls start.
        this.packageInstaller.registerSessionCallback(this.sessionCallback, new Handler(Looper.getMainLooper()));

        // Collects every existing session whose app package equals packageName, so packageName
        // must not be null.
        for (PackageInstaller.SessionInfo info : this.packageInstaller.getAllSessions()) {
            if (packageName.equals(info.getAppPackageName())) {
                this.updateSessionIds.add(Integer.valueOf(info.getSessionId()));
            }
        }

        // With a session already open, progress is left to the session callback.
        if (!this.updateSessionIds.isEmpty()) {
            Log.i("dpcsupport", "packageUpdateSessions is not empty");
            return;
        }

        Intent intent = new Intent("com.google.android.finsky.BIND_PACKAGE_UPDATE_SERVICE");
        intent.setPackage("com.android.vending");

        // Flag 1 is Context.BIND_AUTO_CREATE, so the service is created if it is not running.
        if (!this.context.bindService(intent, new ServiceConnectionListener(this), 1)) {
            Log.e("dpcsupport", "Unable to connect to service");
            fail(PlayStoreError.PLAY_SERVICES_UPDATE_CONNECTION_FAILED);
        }

        // Schedules ConnectionTimeoutTask START_TIMEOUT_MS, which is 10 000 ms, later.
        scheduleBindTimeout();
    }
}
