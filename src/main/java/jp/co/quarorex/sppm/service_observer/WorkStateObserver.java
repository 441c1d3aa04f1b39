package jp.co.quarorex.sppm.service_observer;

import androidx.lifecycle.h0;
import androidx.work.b0;
import androidx.work.c0;

import jp.co.quarorex.sppm.preferences.ObservedServicesPolicy;

/**
 * Keeps the observed-services preference in step with the work state for one service.
 */
class WorkStateObserver implements h0 {

    final ObserveWorkRunnable parent;

    WorkStateObserver(ObserveWorkRunnable observeWorkRunnable)
    {
        this.parent = observeWorkRunnable;
    }

    @Override
    public void a(Object workInfo) {
        
        onWorkChanged((c0)workInfo);
    }

    public void onWorkChanged(c0 workInfo) {
        // A null work info leaves the preference unchanged.
        if(workInfo == null) {
            return;
        }
        b0 state = workInfo.a();
        ObservedServicesPolicy observedServices = new ObservedServicesPolicy(parent.scheduler.context);
        // When state.b() is true the service is removed, otherwise it is added. The change is
        // committed each time.
        if(state.b()) {
            observedServices.removeObservedService(parent.serviceName);
        } else {
            observedServices.addObservedService(parent.serviceName);
        }
        observedServices.commit();
    }

}
