/*
 * Started-service counterpart of RestrictAppJob. onStartCommand starts the current monitor thread
 * and a 60 second UnusableLauncherTask timer whose first run is immediate. release stops the
 * monitor, unregisters the package receiver and cancels the timer. The service stays a restart
 * candidate only while a restrict-app policy is set.
 */
package jp.co.quarorex.android.mdm.application;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import java.util.Timer;
import java.util.concurrent.TimeUnit;

import jp.co.quarorex.android.mdm.MdmLibraryApplication;
import jp.co.quarorex.android.mdm.RestartableService;

public class RestrictAppService extends RestartableService {
    private BroadcastReceiver receiver = new RestrictAppPackageReceiver();
    private Timer timer;

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
    }

    @Override
    protected boolean shouldRestart() {
        return ((MdmLibraryApplication) getApplication()).getMdmManager().getRestrictAppPolicy() != null;
    }

    @Override
    protected void release() {
        MdmLibraryApplication application = (MdmLibraryApplication) getApplication();
        // With no live monitor, this builds a fresh one, which stopMonitor marks stopped before it
        // ever starts.
        RestrictAppMonitor monitor = RestrictAppMonitor.getCurrentMonitor(application);
        if (monitor != null) monitor.stopMonitor();
        unregisterReceiver(receiver);
        cancelTimer();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        final IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        filter.addDataScheme("package");
        registerReceiver(receiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        MdmLibraryApplication application = (MdmLibraryApplication) getApplication();
        Thread monitor = RestrictAppMonitor.getCurrentMonitor(application);
        // A returned monitor that is not alive was just built, so start runs once per thread.
        if (monitor != null && !monitor.isAlive()) monitor.start();
        // Cancelling first keeps repeated start commands from stacking timers.
        cancelTimer();
        timer = new Timer();
        timer.schedule(new UnusableLauncherTask(this), 0, TimeUnit.SECONDS.toMillis(60));
        // START_STICKY asks the system to recreate the service after it is killed and run this
        // method again.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
