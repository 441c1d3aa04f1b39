package jp.co.quarorex.sppm.location;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import app.util.PolicyUtils2;
import jp.co.quarorex.android.mdm.location.LocationTask;
import jp.co.quarorex.sppm.policy_control.PolicyAction;
import jp.co.quarorex.sppm.policy_control.PolicyOperation;
import jp.co.quarorex.sppm.policy_control.PolicyOperationCheckService;
import jp.co.quarorex.sppm.policy_control.ScheduleWindow;
import jp.co.quarorex.sppm.preferences.DynamicLocationInfo;
import jp.co.quarorex.sppm.preferences.PermissionStatus;

/**
 * 動的位置情報取得
 * While a LocationPolicy is set, the user has allowed it (or the policy forces it) and the current
 * time lies in the policy's days and hours, the device location is recorded into
 * dynamic_location.txt and sent to the server. apply is called again whenever the policy or the
 * user's answer may have changed, and starts or stops the acquisition accordingly; between those
 * calls PolicyOperationCheckService starts and stops it by the policy's days and hours.
 */
public class DynamicLocationLogPolicy {

    private static final Object LOCK = new Object();
    private static FusedLocationTracker tracker;
    private static volatile boolean inOperation = false;
    // The rule registered with PolicyOperationCheckService and its action, while the policy is set
    // and allowed.
    private static PolicyOperation operation;
    private static Acquisition acquisition;

    public static void apply(Context context) {
        Context appContext = context.getApplicationContext();
        LocationPolicy policy = PolicyUtils2.getLocationPolicy(appContext);
        if (policy == null) {
            end(appContext, true);
            return;
        }
        boolean allowed = policy.isForcefullyAcquire()
                || new DynamicLocationInfo(appContext).getRequestState() == PermissionStatus.ALLOW;
        ScheduleWindow window = new ScheduleWindow(policy.getWeek(), policy.getStartTime(), policy.getEndTime());
        if (!allowed) {
            end(appContext, true);
            return;
        }
        // Starting under the same name replaces the earlier policy's rule.
        Acquisition action = new Acquisition(TimeUnit.MINUTES.toMillis(policy.getIntervalMinutes()));
        PolicyOperation registered = new PolicyOperation("DYNAMIC_LOCATION", 1, window, action);
        synchronized (LOCK) {
            operation = registered;
            acquisition = action;
        }
        PolicyOperationCheckService.startPolicy(appContext, registered);
        if (window.isActiveNow()) {
            start(appContext, action);
        } else {
            stop(appContext, true);
        }
    }

    /**
     * Starts the acquisition unless it runs already or the action's rule is no longer registered.
     */
    private static void start(Context appContext, Acquisition action) {
        synchronized (LOCK) {
            if (inOperation || action != acquisition) {
                return;
            }
            DynamicLocationState state = new DynamicLocationState(appContext);
            state.recordStart();
            // The location settings are checked first; the result is recorded by the handler.
            new LocationRequestHandler(appContext, new LocationSettingsHandler()).requestLocationUpdates();
            tracker = new FusedLocationTracker(appContext);
            tracker.startUpdates(appContext, tracker, new DynamicLocationTask(state, action.intervalMillis));
            inOperation = true;
        }
        new DynamicLocationState(appContext).refreshInBackground();
    }

    /**
     * Stops the acquisition and its rule; the caller records the reason (see LocationConsentDialog).
     */
    public static void remove(Context context) {
        end(context, false);
    }

    /**
     * Takes the rule off PolicyOperationCheckService and stops the acquisition.
     */
    private static void end(Context context, boolean recordStop) {
        PolicyOperation registered;
        synchronized (LOCK) {
            registered = operation;
            operation = null;
            acquisition = null;
        }
        stop(context, recordStop);
        if (registered != null) {
            PolicyOperationCheckService.stopPolicy(context, registered);
        }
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
     * The rule's action, run on PolicyOperationCheckService's timer thread: inside the window it
     * starts the acquisition on the main looper, where FusedLocationTracker asks for updates, and
     * outside it stops the acquisition. A replaced or stopped rule does nothing.
     */
    static class Acquisition implements PolicyAction {
        private final long intervalMillis;

        Acquisition(long intervalMillis) {
            this.intervalMillis = intervalMillis;
        }

        @Override
        public boolean resumePolicy(Context context) {
            final Context appContext = context.getApplicationContext();
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    start(appContext, Acquisition.this);
                }
            });
            return true;
        }

        @Override
        public boolean suspendPolicy(Context context) {
            synchronized (LOCK) {
                if (this != acquisition) {
                    return false;
                }
                stop(context, true);
            }
            return true;
        }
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
