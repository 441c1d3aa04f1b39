package jp.co.quarorex.sppm.service_observer;

import androidx.lifecycle.LiveData;

/**
 * Registers a WorkStateObserver for one service's work.
 */
class ObserveWorkRunnable implements Runnable
{
    final ServiceObserverScheduler scheduler;
    final LiveData liveData;
    final String serviceName;

    ObserveWorkRunnable(ServiceObserverScheduler scheduler, LiveData liveData, String serviceName)
    {
        this.scheduler = scheduler;
        this.liveData = liveData;
        this.serviceName = serviceName;
    }

    @Override
    public void run()
    {
        // enqueueWork posts this to the main looper. Each enqueue adds another observer.
        liveData.observeForever(new WorkStateObserver(this));
    }
}
