/*
 * JobScheduler service for API 26 and up that keeps watching installed packages while an
 * eliminate-app provider is configured. onCreate registers a package receiver, and onStartJob
 * starts a Timer that fires EliminateAppCheckTask at once and then every 60 seconds. Both the
 * receiver and the timer feed EliminateAppHelper.scheduleScan with the same handler, so broadcasts
 * and ticks share one debounce queue. onStopJob and onTearDown unregister the receiver and cancel
 * the timer.
 */
package jp.co.quarorex.android.mdm.application;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import java.util.Timer;
import java.util.concurrent.TimeUnit;

import jp.co.quarorex.android.mdm.MdmLibraryApplication;
import jp.co.quarorex.android.mdm.jobService.JobSpec;
import jp.co.quarorex.android.mdm.jobService.RestartableJobService;

@TargetApi(26)
public class EliminateAppJob extends RestartableJobService {

    private EliminateAppPackageReceiver packageReceiver;
    /**
     * Built together with the service instance, so it binds to the thread that constructs the
     * service, and scans run on that thread.
     */
    private Handler handler = new Handler();
    /**
     * One static spec instance supplies the job ID and class name.
     */
    private static EliminateAppJobInfo jobInfo = new EliminateAppJobInfo();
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
        return ((MdmLibraryApplication) getApplication()).getMdmManager().getEliminateAppConditionProvider() != null;
    }

    @Override
    protected void onTearDown() {
        unregisterReceiver(packageReceiver);
        cancelTimer();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        packageReceiver = new EliminateAppPackageReceiver(handler);
        final IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        // Package broadcasts carry a package: URI, so without this scheme the filter would match
        // none of them.
        filter.addDataScheme("package");
        registerReceiver(packageReceiver, filter);
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        // Cancelling first keeps repeated starts from stacking timers that would each scan every
        // minute.
        cancelTimer();
        timer = new Timer();
        timer.schedule(new EliminateAppCheckTask(this, handler),
                0, TimeUnit.SECONDS.toMillis(60));
        // Returning false tells JobScheduler no work is pending; the timer keeps running in this
        // process regardless.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        unregisterReceiver(packageReceiver);
        cancelTimer();
        return false;
    }
}
