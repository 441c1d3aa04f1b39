/*
 * Base class for the background thread that polls the foreground app and applies the restrict-app
 * policy. run sleeps 200 ms and asks the subclass for items through fetchItems. It calls
 * checkRestrictions when isChanged reports a difference from the last list, or after enough
 * unchanged polls. One current monitor sits in a static field guarded by lock; getCurrentMonitor
 * reuses it while it is alive and not stopped, and otherwise builds a subclass chosen from the
 * policy's condition array.
 */
package jp.co.quarorex.android.mdm.application;

import android.content.Context;
import android.os.Parcelable;

import java.util.List;
import java.util.concurrent.TimeUnit;

import jp.co.quarorex.android.mdm.MdmLibraryApplication;
import jp.co.quarorex.android.mdm.MdmManager;

public abstract class RestrictAppMonitor extends Thread {
    private static final Object lock = new Object();
    private static RestrictAppMonitor currentMonitor;

    protected final MdmLibraryApplication application;
    protected final MdmManager config;

    /**
     * Volatile because stopMonitor sets it from another thread while run reads it.
     */
    private volatile boolean stopped = false;
    /**
     * Read and written only inside run, on the monitor thread.
     */
    private List lastItems;

    RestrictAppMonitor(Context context) {
        super();
        application = (MdmLibraryApplication) context.getApplicationContext();
        config = application.getMdmManager();
    }

    static RestrictAppMonitor getCurrentMonitor(MdmLibraryApplication application) {
        synchronized (lock) {
            // A monitor that has been built but not started is not alive, so it is replaced here
            // rather than returned.
            if (currentMonitor != null && currentMonitor.isAlive() && !currentMonitor.isStopped()) {
                return currentMonitor;
            }
            RestrictAppPolicy2 policy = application.getMdmManager().getRestrictAppPolicy();
            if (policy == null) return currentMonitor = null;
            AppDetectionCallback[] conditions = policy.getRestrictAppConditions();
            if (conditions == null) return currentMonitor = null;
            // instanceof on an array tests the array's runtime component type: an
            // AppDetectionCallback[] holding only ActivityRestrictCondition elements falls through
            // to the later checks.
            if (conditions instanceof ActivityRestrictCondition[]) {
                return currentMonitor = new ActivityManagerRestrictMonitor(application);
            }
            if (conditions instanceof AppDetectionCallbackExtended[]) {
                return currentMonitor = new ActivityProcessDetector(application);
            }
            // Any other array type, including a plain AppDetectionCallback[], gets the usage-stats
            // monitor.
            return currentMonitor = new UsageStatsRestrictMonitor(application);
        }
    }

    protected final void clearCurrentMonitor() {
        synchronized (lock) {
            // The identity check keeps an old thread that exits late from clearing a newer monitor
            // that replaced it.
            if (currentMonitor == this) currentMonitor = null;
        }
    }

    protected abstract boolean isSameItem(Parcelable item1, Parcelable item2);

    protected abstract List fetchItems();

    /**
     * The lists count as unchanged when their sizes match and every new item has an isSameItem
     * match in the old list. Null to null is unchanged; null to a list is changed.
     */
    private boolean isChanged(List items1, List items2) {
        if (items1 == null) return (items2 != null);
        if (items2 == null) return true;
        if (items1.size() != items2.size()) return true;
        for (Parcelable item2 : (List<Parcelable>) items2) {
            boolean included = false;
            for (Object items1Temp : items1) {
                Parcelable item1 = (Parcelable) items1Temp;
                if (isSameItem(item1, item2)) {
                    included = true;
                    break;
                }
            }
            if (!included) return true;
        }
        return false;
    }

    public boolean isStopped() {
        return stopped;
    }

    public void checkRestrictions(List items) {
        RestrictAppPolicy2 policy = config.getRestrictAppPolicy();
        if (policy == null) return;
        AppDetectionCallback[] conditions = policy.getRestrictAppConditions();
        if (conditions == null) return;
        // Each condition reports at most one item per check: the first item it restricts gets
        // onDetect. One item can be reported by several conditions.
        for (AppDetectionCallback condition : conditions) {
            for (Parcelable item : (List<Parcelable>) items) {
                boolean found = condition.isRestricted(item);
                if (found) {
                    condition.onDetect(item);
                    break;
                }
            }
        }
    }

    public void stopMonitor() {
        stopped = true;
        // interrupt wakes the 200 ms sleep at once, so the thread ends without waiting out the
        // interval.
        interrupt();
    }

    @Override
    public final void run() {
        // Counts non-null polls since the last check.
        int checkCount = 0;
        try {
            while (!isStopped()) {
                TimeUnit.MILLISECONDS.sleep(200);
                List items = fetchItems();
                // A null fetch skips before the counter moves, so it neither checks nor brings a
                // forced check closer.
                if (items == null) continue;
                // Check on change, and also after several polls without a change.
                boolean forceCheck = ((++checkCount) > 5);
                // After a check the count is 0. Unchanged polls raise it to 1 through 5, and the
                // sixth exceeds 5, so a check runs at least every sixth non-null poll, about 1.2 s
                // plus fetch time.
                if (!forceCheck) {
                    if (!isChanged(lastItems, items)) continue;
                }
                checkCount = 0;
                lastItems = items;
                checkRestrictions(items);
            }
        } catch (InterruptedException e) {
        } finally {
            // Runs on normal exit and on interruption alike, so the static slot does not keep this
            // finished thread.
            clearCurrentMonitor();
        }
    }
}
