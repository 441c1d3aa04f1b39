package jp.co.quarorex.sppm.location;

import android.content.Context;
import android.location.Location;

import java.util.concurrent.TimeUnit;

import app.util.PolicyUtils2;
import jp.co.quarorex.android.mdm.location.LocationTask;
import jp.co.quarorex.sppm.policy_control.ScheduleWindow;
import jp.co.quarorex.sppm.preferences.DynamicLocationInfo;
import jp.co.quarorex.sppm.preferences.PermissionStatus;

/**
 * 動的位置情報取得
 * While a LocationPolicy is set, the user has allowed it (or the policy forces it) and the current
 * time lies in the policy's days and hours, the device location is recorded into
 * dynamic_location.txt and sent to the server. apply is called again whenever the policy or the
 * user's answer may have changed, and starts or stops the acquisition accordingly.
 */
public class DynamicLocationLogPolicy {

    private static final Object LOCK = new Object();
    private static FusedLocationTracker tracker;
    private static volatile boolean inOperation = false;

    public static void apply(Context context) {
        Context appContext = context.getApplicationContext();
        LocationPolicy policy = PolicyUtils2.getLocationPolicy(appContext);
        if (policy == null) {
            stop(appContext, true);
            return;
        }
        boolean allowed = policy.isForcefullyAcquire()
                || new DynamicLocationInfo(appContext).getRequestState() == PermissionStatus.ALLOW;
        ScheduleWindow window = new ScheduleWindow(policy.getWeek(), policy.getStartTime(), policy.getEndTime());
        if (!allowed || !window.isActiveNow()) {
            stop(appContext, true);
            return;
        }
        synchronized (LOCK) {
            if (inOperation) {
                return;
            }
            DynamicLocationState state = new DynamicLocationState(appContext);
            state.recordStart();
            // The location settings are checked first; the result is recorded by the handler.
            new LocationRequestHandler(appContext, new LocationSettingsHandler()).requestLocationUpdates();
            tracker = new FusedLocationTracker(appContext);
            tracker.startUpdates(appContext, tracker,
                    new DynamicLocationTask(state, TimeUnit.MINUTES.toMillis(policy.getIntervalMinutes())));
            inOperation = true;
        }
        new DynamicLocationState(appContext).refreshInBackground();
    }

    /**
     * Stops the acquisition; the caller records the reason (see LocationConsentDialog).
     */
    public static void remove(Context context) {
        stop(context, false);
    }

    /**
     * Stops the acquisition, recording STOP when recordStop and it was running.
     */
    private static void stop(Context context, boolean recordStop) {
        synchronized (LOCK) {
            if (tracker != null) {
                tracker.stopUpdates(context);
                tracker = null;
            }
            if (inOperation) {
                inOperation = false;
                if (recordStop) {
                    DynamicLocationState state = new DynamicLocationState(context.getApplicationContext());
                    state.recordStop();
                    state.refreshInBackground();
                }
            }
        }
    }

    /**
     * True while locations are being acquired.
     */
    public static boolean isPolicyInOperation() {
        return inOperation;
    }

    /**
     * Records each location and sends the recorded state.
     */
    static class DynamicLocationTask implements LocationTask {
        private final DynamicLocationState state;
        private final long intervalMillis;

        DynamicLocationTask(DynamicLocationState state, long intervalMillis) {
            this.state = state;
            this.intervalMillis = intervalMillis;
        }

        @Override
        public void onNewLocation(Location location) {
            if (location == null) {
                return;
            }
            state.recordLocation(location);
            state.refreshInBackground();
        }

        @Override
        public long getIntervalTime() {
            return intervalMillis;
        }
    }
}
