package jp.co.quarorex.sppm.service_observer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.c0;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.d0;
import androidx.work.e0;
import androidx.work.g;
import androidx.work.h;
import androidx.work.x;
import androidx.work.y;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import jp.co.quarorex.sppm.connect.PollingService;
import jp.co.quarorex.sppm.device_control.DevicePolicyController;
import jp.co.quarorex.sppm.preferences.ObservedServicesPolicy;
import jp.co.quarorex.sppm_setup.ForegroundService;
import jp.co.quarorex.sppm_setup.ForegroundServiceForWp;

/**
 * Schedules periodic WorkManager work per service. Intervals are in minutes, and only listed
 * services can be scheduled.
 */
public class ServiceObserverScheduler
{
    Context context;
    private Map<String, Long> intervals;

    public ServiceObserverScheduler(Context context)
    {
        this.context = context;
        this.intervals = new HashMap<>();
        // Intervals are built once, so a later change in managed-profile state needs a new
        // instance.
        populateIntervals();
    }

    private void populateIntervals()
    {
        ArrayList<androidx.core.l.d_2<String, Long>> services = buildServiceList();
        for (androidx.core.l.d_2<String, Long> service : services) {
            // Entries with a null name or interval are skipped, so intervals never holds null.
            if(service.a == null || service.b == null) {
                continue;
            }
            this.intervals.put(service.a, service.b);
        }
    }

    private ArrayList<androidx.core.l.d_2<String, Long>> buildServiceList()
    {
        ArrayList<androidx.core.l.d_2<String, Long>> services = new ArrayList<>();
        DevicePolicyController controller = new DevicePolicyController(this.context);
        // A managed profile with affiliation schedules only ForegroundServiceForWp. One day is
        // 1,440 minutes.
        if(controller.isManagedProfileWithAffiliation()) {
            services.add(androidx.core.l.d_2.a(ForegroundServiceForWp.class.getName(),
                    TimeUnit.DAYS.toMinutes(1)));
        } else {
            services.add(androidx.core.l.d_2.a(ForegroundService.class.getName(),
                    (TimeUnit.DAYS.toMinutes(1))));
            // 15 minutes is the shortest periodic interval WorkManager accepts.
            services.add(androidx.core.l.d_2.a(PollingService.class.getName(), 15L));
        }
        return services;
    }

    private d0 getWorkManager()
    {
        d0 manager;
        try {
            manager = d0.c();
        } catch(IllegalStateException ex) {
            ex.printStackTrace();
            return null;
        }
        return manager;
    }

    private void enqueueWork(String serviceName, long intervalTime)
    {
        g dataBuilder = new g();
        dataBuilder.e("ServiceName", serviceName);
        h data = dataBuilder.a();

        e0 builder = new x(ServiceObserveWorker.class,
                intervalTime, TimeUnit.MINUTES);
        // Every request carries the tag "service_observe".
        builder.a("service_observe");
        builder.e(data);
        y request = (y) builder.b();
        d0 manager = getWorkManager();
        if(manager == null) {
            return;
        }

        // The service name is the unique work name. REPLACE swaps out existing work with the same
        // name.
        manager.b(serviceName, ExistingPeriodicWorkPolicy.REPLACE, request);
        c0 liveData = manager.d(request.a());
        // Posted to the main looper so the observer is always registered on the main thread.
        new Handler(Looper.getMainLooper()).post(new ObserveWorkRunnable(this, liveData, serviceName));
    }

    public void scheduleIfNeeded(String serviceName)
    {
        if(this.intervals.containsKey(serviceName) == false) {
            return;
        }

        ObservedServicesPolicy policy = new ObservedServicesPolicy(context);
        // Services already listed as observed are not enqueued again.
        if(policy.getObservedServices().contains(serviceName)) {
            return;
        }
        Long interval = this.intervals.get(serviceName);
        // Unboxing is safe here, since containsKey passed and null intervals are never stored.
        enqueueWork(serviceName, interval);
    }

    public void cancelWork(String serviceName)
    {
        d0 manager = getWorkManager();
        if(manager == null) {
            return;
        }
        // Cancels the work by the same unique name used in enqueueWork.
        manager.a(serviceName);
    }

}
