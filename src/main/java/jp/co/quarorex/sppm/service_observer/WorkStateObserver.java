/*
 * Observer on a periodic work request's WorkInfo that mirrors the request's state into
 * ObservedServicesPolicy for its runnable's service name. ServiceObserverScheduler checks that
 * list before enqueuing, so a listed name is not scheduled again.
 */
package jp.co.quarorex.sppm.service_observer;

import androidx.lifecycle.Observer;
import androidx.work.WorkInfo;

import jp.co.quarorex.sppm.preferences.ObservedServicesPolicy;

class WorkStateObserver implements Observer {

    final ObserveWorkRunnable parent;

    WorkStateObserver(ObserveWorkRunnable observeWorkRunnable)
    {
        this.parent = observeWorkRunnable;
    }

    @Override
    public void onChanged(Object workInfo) {
        
        // The raw Observer receives an Object; the LiveData it is attached to carries WorkInfo.
        onWorkChanged((WorkInfo)workInfo);
    }

    public void onWorkChanged(WorkInfo workInfo) {
        if(workInfo == null) {
            // A null WorkInfo leaves the stored list unchanged.
            return;
        }
        WorkInfo.State state = workInfo.getState();
        ObservedServicesPolicy observedServices = new ObservedServicesPolicy(parent.scheduler.context);
        // When state.isFinished() is true the service is removed, otherwise it is added. The change is
        // committed each time.
        if(state.isFinished()) {
            observedServices.removeObservedService(parent.serviceName);
        } else {
            observedServices.addObservedService(parent.serviceName);
        }
        observedServices.commit2();
    }

}
