/*
 * Checks whether the device location settings satisfy a high-accuracy request and reports the
 * outcome to a LocationStateCallback. requestLocationUpdates confirms Google Play services is
 * available, connects a fresh GoogleApiClient, and submits a settings check whose completion comes
 * back to onComplete. onComplete disconnects the client, then calls restoreLocation on success or
 * promptLocationResolution when the user can resolve the settings. createResolutionIntent builds
 * the dialog intent that carries the resolution and the callback.
 */
package jp.co.quarorex.sppm.location;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import jp.co.quarorex.sppm.dialog.AlertsDialog;

public class LocationRequestHandler implements OnCompleteListener<LocationSettingsResponse> {

    private Context context;
    private LocationStateCallback callback;
    private GoogleApiClient apiClient;

    public LocationRequestHandler(Context context, LocationStateCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void requestLocationUpdates() {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int availability =  googleApiAvailability.isGooglePlayServicesAvailable(context);
        // 0 is ConnectionResult.SUCCESS; on any other status the method returns without a settings
        // check, so the callback is never invoked.
        if (availability != 0) {
            return;
        }

        GoogleApiClient.Builder clientBuilder = new GoogleApiClient.Builder(context);
        clientBuilder.addApi(LocationServices.API);
        // Disconnecting an earlier client first keeps at most one client connected when this is
        // called repeatedly.
        if (apiClient != null) {
            apiClient.disconnect();
        }
        apiClient = clientBuilder.build();
        apiClient.connect();

        LocationRequest request = new LocationRequest();
        request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // The interval is in milliseconds, so 5L asks for 5 ms updates; this request is only added
        // to the settings check below.
        request.setInterval(5L);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.setAlwaysShow(true);
        builder.setNeedBle(false);
        builder.addLocationRequest(request);

        LocationServices.getSettingsClient(context).checkLocationSettings(builder.build()).addOnCompleteListener(this);
    }

    @Override
    public void onComplete(Task<LocationSettingsResponse> task) {
        if (apiClient != null) {
            apiClient.disconnect();
            apiClient = null;
        }
        try {
            // getResult throws the ApiException when the settings do not satisfy the request, so
            // restoreLocation runs only on success.
            task.getResult(ApiException.class);
            callback.restoreLocation(context);
        } catch (ApiException e) {
            // the settings can be fixed by showing a resolution to the user
            if (e.getStatusCode() == CommonStatusCodes.RESOLUTION_REQUIRED) {
                try {
                    // A RESOLUTION_REQUIRED exception that is not resolvable only prints a stack trace; other
                    // status codes are dropped, and in both cases the callback is not called.
                    ResolvableApiException appEx = (ResolvableApiException)e;
                    callback.promptLocationResolution(context, appEx);
                } catch (ClassCastException cce) {
                    cce.printStackTrace();
                }
            }
        }
    }

    public static Intent createResolutionIntent(Context context, ResolvableApiException exception, LocationStateCallback callback) {
        Intent intent = new Intent(context, AlertsDialog.class);
        intent.setAction("jp.co.quarorex.sppm.dialog.action.GOOGLE_LOCATION");
        // The callback travels as a Serializable extra, which LocationStateCallback's Serializable
        // supertype allows.
        intent.putExtra("jp.co.quarorex.sppm.dialog.extra.GOOGLE_LOCATION_REQUEST_INTENT", exception.getResolution());
        intent.putExtra("jp.co.quarorex.sppm.dialog.extra.GOOGLE_LOCATION_REQUEST_CALLBACK", callback);
        // NEW_TASK is needed when the intent is started from a context that is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

}
