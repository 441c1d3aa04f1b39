/*
 * Adapter that receives fused location updates as a LocationCallback and forwards the latest fix
 * of each batch to the LocationTask given to startUpdates. startUpdates needs the fine-location
 * permission on Android 6.0 and up and a non-null task; it then requests balanced-power updates
 * and registers a device idle receiver once. stopUpdates removes the update request and
 * unregisters that receiver.
 */
package jp.co.quarorex.sppm.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

import jp.co.quarorex.android.mdm.location.LocationCallback;
import jp.co.quarorex.android.mdm.location.LocationTask;
import jp.co.quarorex.android.mdm.location.LocationTracker;
import jp.co.quarorex.sppm.receiver.DeviceIdleModeChangeReceiver;

class FusedLocationTracker extends jp.co.quarorex.android.mdm.location.LocationCallback implements LocationTracker {

    private Context context;
    private LocationTask listener;
    private FusedLocationProviderClient fusedClient;
    private DeviceIdleModeChangeReceiver idleReceiver;

    public FusedLocationTracker(Context context) {
        this.context = context;
    }

    @Override
    public void onLocationResult(LocationResult locationResult) {
        super.onLocationResult(locationResult);
        // listener is set in startUpdates before updates are requested, so results reach the most
        // recently started task.
        listener.onNewLocation(locationResult.getLastLocation());
    }

    @Override
    public void startUpdates(Context context, LocationCallback callback, LocationTask task) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The permission check and the client use the constructor's context; the context
            // parameter is not consulted.
            if (this.context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        if (task == null) {
            return;
        }
        this.listener = task;
        fusedClient = LocationServices.getFusedLocationProviderClient(this.context);
        LocationRequest request = LocationRequest.create();
        request.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        request.setInterval(this.listener.getIntervalTime());
        // Both interval and fastest interval take the task's interval time, so updates are not
        // delivered faster than that interval.
        request.setFastestInterval(this.listener.getIntervalTime());
        fusedClient.requestLocationUpdates(request, this, Looper.myLooper());
        // The null check keeps repeated startUpdates calls from registering a second receiver;
        // stopUpdates clears it so the next start registers again.
        if ((idleReceiver == null) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)) {
            idleReceiver = new DeviceIdleModeChangeReceiver();
            idleReceiver.register(this.context);
        }
    }

    @Override
    public void stopUpdates(Context context) {
        if (fusedClient != null) {
            fusedClient.removeLocationUpdates(this);
        }
        if (idleReceiver != null) {
            idleReceiver.unregister(this.context);
            idleReceiver = null;
        }
    }
}
