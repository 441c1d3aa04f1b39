/*
 * Schedules periodic WorkManager work that starts app services, with one unique work per service
 * class name. The constructor fixes which services and intervals apply: on an affiliated managed
 * profile only ForegroundServiceForWp every 1440 minutes, otherwise ForegroundService every 1440
 * minutes and PollingService every 15. scheduleIfNeeded enqueues work for a known service unless
 * ObservedServicesPolicy already lists it. enqueueWork then posts an ObserveWorkRunnable to the
 * main thread, and WorkStateObserver keeps that policy list in step with the work's state.
 */
package jp.co.quarorex.sppm.service_observer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.Data;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import jp.co.quarorex.sppm.connect.PollingService;
import jp.co.quarorex.sppm.device_control.DevicePolicyController;
import jp.co.quarorex.sppm.preferences.ObservedServicesPolicy;
import jp.co.quarorex.sppm_setup.ForegroundService;
import jp.co.quarorex.sppm_setup.ForegroundServiceForWp;

public class ServiceObserverScheduler
{
    Context context;
    /**
     * Maps a service class name to its repeat interval in minutes. It is filled in the constructor
     * and not changed afterwards.
     */
    private Map<String, Long> intervals;

    public ServiceObserverScheduler(Context context)
    {
        this.context = context;
        this.intervals = new HashMap<>();
        populateIntervals();
    }

    private void populateIntervals()
    {
        ArrayList<androidx.core.util.Pair<String, Long>> services = buildServiceList();
        for (androidx.core.util.Pair<String, Long> service : services) {
            // Pairs with a null name or interval are left out of the map, so scheduleIfNeeded
            // ignores them.
            if(service.first == null || service.second == null) {
                continue;
            }
            this.intervals.put(service.first, service.second);
        }
    }

    private ArrayList<androidx.core.util.Pair<String, Long>> buildServiceList()
    {
        ArrayList<androidx.core.util.Pair<String, Long>> services = new ArrayList<>();
        DevicePolicyController controller = new DevicePolicyController(this.context);
        if(controller.isManagedProfileWithAffiliation()) {
            // TimeUnit.DAYS.toMinutes(1) is 1440, and minutes is the unit enqueueWork passes to
            // the request.
            services.add(androidx.core.util.Pair.create(ForegroundServiceForWp.class.getName(),
                    TimeUnit.DAYS.toMinutes(1)));
        } else {
            services.add(androidx.core.util.Pair.create(ForegroundService.class.getName(),
                    (TimeUnit.DAYS.toMinutes(1))));
            // 15 minutes is the shortest period WorkManager accepts for periodic work.
            services.add(androidx.core.util.Pair.create(PollingService.class.getName(), 15L));
        }
        return services;
    }

    private WorkManager getWorkManager()
    {
        WorkManager manager;
        try {
            // The no-argument getInstance throws IllegalStateException when WorkManager has not
            // been initialized. The null returned then makes callers skip their work.
            manager = WorkManager.getInstance();
        } catch(IllegalStateException ex) {
            ex.printStackTrace();
            return null;
        }
        return manager;
    }

    private void enqueueWork(String serviceName, long intervalTime)
    {
        Data.Builder dataBuilder = new Data.Builder();
        // This key must match the one ServiceObserveWorker reads.
        dataBuilder.putString("ServiceName", serviceName);
        Data data = dataBuilder.build();

        WorkRequest.Builder builder = new PeriodicWorkRequest.Builder(ServiceObserveWorker.class,
                intervalTime, TimeUnit.MINUTES);
        builder.addTag("service_observe");
        builder.setInputData(data);
        PeriodicWorkRequest request = (PeriodicWorkRequest) builder.build();
        WorkManager manager = getWorkManager();
        if(manager == null) {
            return;
        }

        // REPLACE cancels any existing work under this service name and enqueues the new request,
        // so each service has at most one periodic request.
        manager.enqueueUniquePeriodicWork(serviceName, ExistingPeriodicWorkPolicy.REPLACE, request);
        // Tracks the state of this request only, by its id.
        LiveData liveData = manager.getWorkInfoByIdLiveData(request.getId());
        // LiveData observers must be added on the main thread, so registration is posted to the
        // main looper.
        new Handler(Looper.getMainLooper()).post(new ObserveWorkRunnable(this, liveData, serviceName));
    }

    public void scheduleIfNeeded(String serviceName)
    {
        // Names outside the map are ignored, for example PollingService on an affiliated managed
        // profile.
        if(this.intervals.containsKey(serviceName) == false) {
            return;
        }

        ObservedServicesPolicy policy = new ObservedServicesPolicy(context);
        // A listed name is treated as having live work and is not enqueued again.
        // WorkStateObserver removes the name once its work finishes.
        if(policy.getObservedServices().contains(serviceName)) {
            return;
        }
        Long interval = this.intervals.get(serviceName);
        // Auto-unboxes the stored minutes. containsKey and the null filtering in populateIntervals
        // ensure the value is present.
        enqueueWork(serviceName, interval);
    }

    public void cancelWork(String serviceName)
    {
        WorkManager manager = getWorkManager();
        if(manager == null) {
            return;
        }
        // The cancelled work reaches a finished state, so a registered WorkStateObserver removes
        // the name from ObservedServicesPolicy.
        manager.cancelUniqueWork(serviceName);
    }

}
