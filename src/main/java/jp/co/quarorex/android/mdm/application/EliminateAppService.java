/*
 * Started-service path that watches installed packages while an eliminate-app provider is
 * configured. onCreate registers EliminateAppServiceReceiver for package broadcasts, and
 * onStartCommand starts a Timer that runs EliminateAppServiceTimerTask at once and then every 60
 * seconds. Both post scan runnables to the shared handler field with message code 100 and a 1
 * second delay, and scanPackages does the work on the handler's thread. release unregisters the
 * receiver and cancels the timer.
 */
package jp.co.quarorex.android.mdm.application;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

import jp.co.quarorex.android.mdm.MdmLibraryApplication;
import jp.co.quarorex.android.mdm.RestartableService;

public class EliminateAppService extends RestartableService {

    /**
     * Package-private so the receiver and the timer task can post to it; it is built with the
     * service, so it binds to the thread that constructs the service.
     */
    Handler handler = new Handler();
    private BroadcastReceiver packageReceiver = new EliminateAppServiceReceiver(this);
    private Timer timer;

    /**
     * Follows the same steps as EliminateAppHelper.scanInstalledPackages, but with this service's
     * PackageManager. It returns without a callback when the condition or the manager is null, or
     * when nothing matches.
     */
    final void scanPackages(EliminateAppCondition policy) {
        if (policy == null) return;
        PackageManager pm = getPackageManager();
        if (pm == null) return;
        List<String> installedPackages = new ArrayList<>();
        for (PackageInfo pi : pm.getInstalledPackages(0)) {
            installedPackages.add(pi.packageName);
        }
        List<String> removePackages = AppPackageUtils.filterInstalledPackages(pm, installedPackages, policy);
        if (!removePackages.isEmpty()) {
            policy.onAppsFound(removePackages);
        }
    }

    /**
     * Searches the running services for one whose class name equals this class, comparing class
     * names only.
     */
    private static boolean isServiceRunning(Context context) {
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        // MAX_VALUE asks for every running service the system will report.
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);

        if( services.size() < 0) return false;

        Iterator<ActivityManager.RunningServiceInfo> iter = services.iterator();
        while (iter.hasNext()){
            ActivityManager.RunningServiceInfo service = (ActivityManager.RunningServiceInfo)iter.next();
            ComponentName className = service.service;
            if (className.getClassName().equals(EliminateAppService.class.getName())){
                return true;
            }
        }
        return false;
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
    }

    /**
     * Sending startService to a running instance re-enters onStartCommand, which restarts the
     * timer and so triggers an immediate scan; when the service is not running, nothing is
     * started.
     */
    public static void restartIfRunning(Context context) {
        if (!isServiceRunning(context)) return;
        Intent intent = new Intent(context, EliminateAppService.class);
        context.startService(intent);
    }

    @Override
    protected boolean shouldRestart() {
        // Returns false once the provider is cleared.
        return ((MdmLibraryApplication) getApplication()).getMdmManager().getEliminateAppConditionProvider() != null;
    }

    @Override
    protected void release() {
        unregisterReceiver(packageReceiver);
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
        registerReceiver(packageReceiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Cancelling first keeps repeated start commands from stacking timers.
        cancelTimer();
        timer = new Timer();
        timer.schedule(new EliminateAppServiceTimerTask(this, this),
                0, TimeUnit.SECONDS.toMillis(60));
        // START_STICKY asks the system to recreate the service after it is killed and call
        // onStartCommand again.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
