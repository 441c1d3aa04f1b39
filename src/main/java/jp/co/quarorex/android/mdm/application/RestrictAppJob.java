/*
 * JobScheduler service for API 26 and up that enforces the restrict-app policy while one is set.
 * onStartJob starts the current RestrictAppMonitor thread and a Timer that runs
 * UnusableLauncherTask at once and then every 60 seconds. onStopJob stops the monitor, unregisters
 * the package receiver and cancels the timer. The receiver is registered in onCreate and is also
 * unregistered in onTearDown.
 */
package jp.co.quarorex.android.mdm.application;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import java.util.Timer;
import java.util.concurrent.TimeUnit;

import jp.co.quarorex.android.mdm.MdmLibraryApplication;
import jp.co.quarorex.android.mdm.jobService.JobSpec;
import jp.co.quarorex.android.mdm.jobService.RestartableJobService;

@TargetApi(Build.VERSION_CODES.O)
public class RestrictAppJob extends RestartableJobService {

    private BroadcastReceiver receiver = new RestrictAppPackageReceiver();
    private static RestrictAppJobSpec jobInfo = new RestrictAppJobSpec();
    private Timer timer;

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
    }

    @Override
    protected JobSpec getJobSpec() {
        return jobInfo;
    }

    @Override
    protected boolean shouldReschedule() {
        // Rescheduled while a restrict-app policy is set, like RestrictAppService.
        return ((MdmLibraryApplication) getApplication()).getMdmManager().getRestrictAppPolicy() != null;
    }

    @Override
    protected void onTearDown() {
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
        // Package broadcasts carry a package: URI; without this scheme they would not match the
        // filter.
        filter.addDataScheme("package");
        registerReceiver(receiver, filter);
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        MdmLibraryApplication application = (MdmLibraryApplication) getApplication();
        // getCurrentMonitor returns an existing monitor only while it is alive, so a monitor that
        // is not alive here was just built, and start runs once per thread. Null means there is no
        // usable policy.
        Thread monitor = RestrictAppMonitor.getCurrentMonitor(application);
        if (monitor != null && !monitor.isAlive()) monitor.start();
        // Cancelling first keeps repeated starts from stacking timers.
        cancelTimer();
        timer = new Timer();
        timer.schedule(new UnusableLauncherTask(this), 0, TimeUnit.SECONDS.toMillis(60));
        // Returning false tells JobScheduler no work is pending; the monitor and the timer keep
        // running in this process.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        MdmLibraryApplication application = (MdmLibraryApplication) getApplication();
        // With no live monitor, this builds a fresh one, which stopMonitor marks stopped before it
        // ever starts.
        RestrictAppMonitor monitor = RestrictAppMonitor.getCurrentMonitor(application);
        if (monitor != null) monitor.stopMonitor();
        unregisterReceiver(receiver);
        cancelTimer();
        return false;
    }
}
