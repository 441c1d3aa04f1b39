package jp.co.quarorex.sppm.location;

import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for Google Play services' fused location on the device, for tests only (a Robolectric shadow of the
 * served client): it keeps the callback the app registers, so a test hands it the locations the device would find.
 */
@Implements(FusedLocationProviderClient.class)
public class PlayServicesFusedLocation {
    public static LocationCallback callback;

    @Implementation
    protected Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        PlayServicesFusedLocation.callback = callback;
        return Tasks.forResult(null);
    }

    @Implementation
    protected Task<Void> removeLocationUpdates(LocationCallback callback) {
        PlayServicesFusedLocation.callback = null;
        return Tasks.forResult(null);
    }
}
