/*
 * Android service that keeps screenshot folders empty. Starting it either lets a device or profile
 * owner block capture through policy, or starts this service. The service builds an
 * ObserverManager tree, watches it and, on API 23 and above, also erases every five seconds
 * through EraseTask. stop reverses both paths. When the service is destroyed while the stored
 * DevPolicy still forbids screenshots, it calls start again unless the screen-capture mod flag is
 * active for an enterprise admin.
 */
package jp.co.quarorex.sppm.device_control.screenshots;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import app.util.PolicyUtils2;

import java.util.Timer;
import java.util.concurrent.TimeUnit;

import jp.co.quarorex.android.sppm.mod.galaxy.binder.GalaxyModFlags;
import jp.co.quarorex.android.sppm.mod.galaxy.binder.KioskStatusProvider;
import jp.co.quarorex.sppm.device_control.DevPolicy;
import jp.co.quarorex.sppm.device_control.DevicePolicyController;
import jp.co.quarorex.sppm.device_control.screenshots.observers.ObserverManager;
import jp.co.quarorex.sppm_setup.SppmApplication;

public class ScreenshotsEraser extends Service {

    /**
     * Package-visible so EraseTask can reach it. It is created on the first start command and kept
     * for later ones.
     */
    ObserverManager observer;

    /**
     * Periodic erase timer, set only while a schedule is running on API 23 and above.
     */
    private Timer timer;

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    public static void start(Context context) {
        startChecked(context, false);
    }

    public static void startChecked(Context context, boolean isObservationActivated) {

        DevicePolicyController deviceState = new DevicePolicyController(context);

        // An owner blocks capture through policy, so no folder watching is needed and the service
        // is never started.
        if(deviceState.isDeviceOrProfileOwner()) {
            deviceState.disableScreenCapture();
            return;
        }

        Intent intent = new Intent(context, ScreenshotsEraser.class);
        // The foreground service is started first unless the caller already runs it or it is
        // running.
        if (!isObservationActivated && !PolicyUtils2.shouldRestartForeground(context)) {
            PolicyUtils2.startForegroundByMode(context);
        }
        // startService on a service that is already running only delivers another onStartCommand.
        context.startService(intent);
    }

    public static void stop(Context context) {
        DevicePolicyController deviceState = new DevicePolicyController(context);

        // Capture is re-enabled only for an owner, but the stop request is sent in every case.
        if(deviceState.isDeviceOrProfileOwner()) {
            deviceState.enableScreenCapture();
        }

        context.stopService(new Intent(context, ScreenshotsEraser.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (observer == null) {
            observer = new ObserverManager(this);
        }
        // This is called on every start command, including when the observer already existed.
        observer.startWatching();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // Cancelling any earlier timer first keeps repeated start commands from stacking
            // several periodic tasks.
            cancelTimer();

            // taskの実行スケジューリング
            this.timer = new Timer();
            EraseTask task = new EraseTask(this);
            // The first run happens immediately, then every 5000 ms
            // (TimeUnit.SECONDS.toMillis(5)), on the timer's own background thread.
            this.timer.schedule(task, TimeUnit.SECONDS.toMillis(0), TimeUnit.SECONDS.toMillis(5));
        }

        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {

        // observer is null if the service is destroyed before any start command arrived.
        if (observer != null) {
            observer.stopWatching();
        }

        try {
            DevPolicy devPolicy = PolicyUtils2.getDevPolicy(this);

            // A null DevPolicy, or one that allows screenshots, leaves the service stopped.
            if (devPolicy != null && !devPolicy.isAllowScreenshots()) {

                KioskStatusProvider setScreenCaptureMod = GalaxyModFlags.setScreenCapture;

                Context context = getApplicationContext();
                // A failing cast or lookup in this block lands in the catch below, so the timer is
                // still cancelled afterwards.
                SppmApplication app = (SppmApplication) context.getApplicationContext();

                // enterprise mode then don't start
                if (!(setScreenCaptureMod.isActive() && app.isEnterpriseAdmin())) {
                    // start anyway
                    start(context);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            cancelTimer();
        }

        super.onDestroy();
    }

    private void cancelTimer() {
        if (this.timer != null) {
            // cancel stops the scheduled task, purge drops it from the queue, and setting the
            // field to null makes later calls a no-op.
            this.timer.cancel();
            this.timer.purge();
            this.timer = null;
        }
    }
}
