package jp.co.quarorex.sppm.location;

import android.content.Context;
import android.location.Location;

import java.util.concurrent.TimeUnit;

import app.util.PolicyUtils2;
import jp.co.quarorex.android.mdm.location.LocationTask;
import jp.co.quarorex.sppm.preferences.EmergencyCommandInfo;

/**
 * 位置情報取得コマンド
 * While the server's location command is LOCATE, the device location is written to location.txt
 * every LOCATION interval (minutes) of the emergency command; remove stops it.
 */
public class LocationLogPolicy {

    private static final Object LOCK = new Object();
    private static FusedLocationTracker tracker;

    public static void apply(Context context) {
        Context appContext = context.getApplicationContext();
        synchronized (LOCK) {
            if (tracker != null) {
                return;
            }
            int interval = new EmergencyCommandInfo(appContext).getLocationInterval();
            // A missing interval is taken as one minute.
            long intervalMillis = TimeUnit.MINUTES.toMillis(interval > 0 ? interval : 1);
            tracker = new FusedLocationTracker(appContext);
            tracker.startUpdates(appContext, tracker, new LocationLogTask(appContext, intervalMillis));
        }
    }

    public static void remove(Context context) {
        synchronized (LOCK) {
            if (tracker != null) {
                tracker.stopUpdates(context);
                tracker = null;
            }
        }
    }

    /**
     * Writes each location to location.txt.
     */
    static class LocationLogTask implements LocationTask {
        private final Context context;
        private final long intervalMillis;

        LocationLogTask(Context context, long intervalMillis) {
            this.context = context;
            this.intervalMillis = intervalMillis;
        }

        @Override
        public void onNewLocation(Location location) {
            if (location != null) {
                PolicyUtils2.writeLocation(context, location, null);
            }
        }

        @Override
        public long getIntervalTime() {
            return intervalMillis;
        }
    }
}
