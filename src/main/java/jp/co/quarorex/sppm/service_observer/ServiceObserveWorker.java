/*
 * WorkManager worker that runs periodically for one observed service. It reads the service name
 * from the "ServiceName" input key set by ServiceObserverScheduler, resolves it with
 * ObservedService.fromName, and starts it with the application context. An unknown or missing name
 * returns failure.
 */
package jp.co.quarorex.sppm.service_observer;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;
import androidx.work.ListenableWorker.Result;

public class ServiceObserveWorker extends Worker{

    public ServiceObserveWorker(Context context, WorkerParameters params)
    {
        super(context, params);
    }

    @Override
    public Result doWork() {
        String serviceName = getInputData().getString("ServiceName");
        ObservedService service = ObservedService.fromName(serviceName);
        if(service != null) {
            service.start(getApplicationContext());
            return Result.success();
        }
        return Result.failure();
    }

}
