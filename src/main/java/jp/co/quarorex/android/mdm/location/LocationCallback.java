package jp.co.quarorex.android.mdm.location;

/**
 * Base of the library's location trackers: a Play services location callback, so a tracker can
 * pass itself to the fused location provider.
 */
public abstract class LocationCallback extends com.google.android.gms.location.LocationCallback {
}
