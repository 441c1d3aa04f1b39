package jp.co.quarorex.android.mdm.location;

import android.content.Context;

/**
 * Starts and stops periodic location updates for a LocationTask.
 */
public interface LocationTracker {

    void startUpdates(Context context, LocationCallback callback, LocationTask task);

    void stopUpdates(Context context);
}
