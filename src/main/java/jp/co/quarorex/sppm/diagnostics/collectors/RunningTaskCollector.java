/*
 * Adds four numbered keys per running task, for at most 100 tasks, from
 * ActivityManager.getRunningTasks.
 */
package jp.co.quarorex.sppm.diagnostics.collectors;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

import jp.co.quarorex.sppm.diagnostics.QueryBuilder;

public class RunningTaskCollector implements InfoCollector {

    @Override
    public void collect(Context context, QueryBuilder builder) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // On newer Android versions this call returns only the caller's own tasks, so the list can
        // be short.
        List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(100);
        if (runningTasks == null) {
            return;
        }

        for (int index = 0; index < runningTasks.size(); index++) {
            ActivityManager.RunningTaskInfo taskInfo = runningTasks.get(index);

            // Component names go through String.valueOf, so a null baseActivity or topActivity is
            // sent as 'null'; keys are numbered from 1, e.g. runningtask-top_activity1.
            builder.add("runningtask-base_activity" + (index + 1), String.valueOf(taskInfo.baseActivity));
            builder.add("runningtask-num_activities" + (index + 1), String.valueOf(taskInfo.numActivities));
            builder.add("runningtask-num_running" + (index + 1), String.valueOf(taskInfo.numRunning));
            builder.add("runningtask-top_activity" + (index + 1), String.valueOf(taskInfo.topActivity));
        }
    }

}
