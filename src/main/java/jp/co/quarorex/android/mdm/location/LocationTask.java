package jp.co.quarorex.android.mdm.location;

import android.location.Location;

/**
 * Receives the locations a LocationTracker delivers, and sets how often they are wanted.
 */
public interface LocationTask {

    void onNewLocation(Location location);

    /** Wanted interval between location updates, in milliseconds. */
    long getIntervalTime();
}
