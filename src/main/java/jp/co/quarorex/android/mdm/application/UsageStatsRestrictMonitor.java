/*
 * Supplies the restriction monitor with the app most recently moved to the foreground today, read
 * from UsageStatsManager events. fetchItems scans the events from midnight UTC to now and wraps
 * the newest foreground event in a one-element list. isSameItem compares package names only, so
 * moving between activities of one app counts as no change.
 */
package jp.co.quarorex.android.mdm.application;

import android.annotation.TargetApi;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

@TargetApi(21)
public class UsageStatsRestrictMonitor extends RestrictAppMonitor {
    private UsageStatsManager usageStatsManager;

    public UsageStatsRestrictMonitor(Context context) {
        super(context);
    }

    @Override
    protected boolean isSameItem(Parcelable item1, Parcelable item2) {
        return isSamePackage((ParcelableEvent) item1, (ParcelableEvent) item2);
    }

    @Override
    protected List fetchItems() {
        UsageStatsManager usageStatsManager = getUsageStatsManager();
        TimeZone timeZone = TimeZone.getTimeZone("UTC");
        Calendar calendar = Calendar.getInstance(timeZone);
        // Zeroing the time fields of a UTC calendar gives the start of the current UTC day: at
        // 15:30 UTC the query covers the last 15.5 hours.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long now = System.currentTimeMillis();
        UsageEvents events = usageStatsManager.queryEvents(calendar.getTimeInMillis(), now);
        // Keep only the latest move-to-foreground event.
        UsageEvents.Event last = null;
        while (events.hasNextEvent()) {
            // Each pass needs a new Event because last keeps a reference to an earlier one;
            // reusing one object would overwrite it.
            UsageEvents.Event event = new UsageEvents.Event();
            events.getNextEvent(event);
            if (event.getEventType() != UsageEvents.Event.MOVE_TO_FOREGROUND) continue;
            // The <= comparison lets a later event with an equal timestamp win.
            if ((last == null) || (last.getTimeStamp() <= event.getTimeStamp())) last = event;
        }
        // With no foreground event today this returns null, which the run loop skips without
        // counting.
        if (last == null) return null;
        List<ParcelableEvent> results = new ArrayList<>();
        results.add(new ParcelableEvent(last));
        return results;

    }

    protected boolean isSamePackage(ParcelableEvent event1, ParcelableEvent event2) {
        return event1.packageName.equals(event2.packageName);
    }

    protected UsageStatsManager getUsageStatsManager() {
        if (usageStatsManager != null) return usageStatsManager;
        return usageStatsManager =
                (UsageStatsManager) application.getSystemService(Context.USAGE_STATS_SERVICE);
    }
}
