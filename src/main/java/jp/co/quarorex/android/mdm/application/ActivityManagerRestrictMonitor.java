/*
 * Supplies the restriction monitor with a snapshot of the foreground task from ActivityManager,
 * which the base class's polling loop reads. Two snapshots count as the same when their top
 * activity components are equal, so switching activity, even within one app, triggers a
 * restriction check.
 */
package jp.co.quarorex.android.mdm.application;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Parcelable;

import java.util.List;

@SuppressWarnings({"deprecation"})
public class ActivityManagerRestrictMonitor extends RestrictAppMonitor {
    private ActivityManager activityManager;

    ActivityManagerRestrictMonitor(Context context) {
        super(context);
    }

    @Override
    protected boolean isSameItem(Parcelable item1, Parcelable item2) {
        return isSameTask((ActivityManager.RunningTaskInfo) item1, (ActivityManager.RunningTaskInfo) item2);
    }

    @Override
    protected List fetchItems() {
        // Asking for at most one task returns only the most recent one, so the list holds zero or
        // one entries.
        return getActivityManager().getRunningTasks(1);
    }

    protected boolean isSameTask(
            ActivityManager.RunningTaskInfo task1, ActivityManager.RunningTaskInfo task2) {
        return task1.topActivity.equals(task2.topActivity);
    }

    protected ActivityManager getActivityManager() {
        // Looks the system service up once and reuses it on later polls.
        if (activityManager != null) return activityManager;
        return activityManager =
                (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
    }
}
