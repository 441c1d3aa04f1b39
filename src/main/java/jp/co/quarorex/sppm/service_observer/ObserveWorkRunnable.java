/*
 * Registers a WorkStateObserver on the LiveData of a service's newest periodic work request, after
 * removing the observer left from that service's previous request. The static maps hold at most
 * one LiveData and one observer per service name. Each name therefore keeps a single
 * forever-observer.
 */
package jp.co.quarorex.sppm.service_observer;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import java.util.HashMap;
import java.util.Map;

class ObserveWorkRunnable implements Runnable
{
    final ServiceObserverScheduler scheduler;
    final LiveData liveData;
    final String serviceName;

    /**
     * Static so the registration outlives this runnable, letting the next enqueue for the same
     * name find and remove it.
     */
    private static final Map<String, LiveData> sLiveData = new HashMap<>();
    private static final Map<String, Observer> sObservers = new HashMap<>();

    ObserveWorkRunnable(ServiceObserverScheduler scheduler, LiveData liveData, String serviceName)
    {
        this.scheduler = scheduler;
        this.liveData = liveData;
        this.serviceName = serviceName;
    }

    @Override
    public void run()
    {
        // enqueueWork posts this to the main looper. Each enqueue replaces the service's previous observer.
        LiveData oldData = sLiveData.remove(serviceName);
        Observer oldObserver = sObservers.remove(serviceName);
        if (oldData != null && oldObserver != null) {
            oldData.removeObserver(oldObserver);
        }
        WorkStateObserver observer = new WorkStateObserver(this);
        sLiveData.put(serviceName, liveData);
        sObservers.put(serviceName, observer);
        // observeForever has no lifecycle owner, so the observer stays until the next run for this
        // name removes it.
        liveData.observeForever(observer);
    }
}
