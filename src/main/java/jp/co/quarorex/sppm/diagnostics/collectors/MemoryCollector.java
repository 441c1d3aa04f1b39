/*
 * Copies the system memory figures from ActivityManager into three keys.
 */
package jp.co.quarorex.sppm.diagnostics.collectors;

import android.app.ActivityManager;
import android.content.Context;

import jp.co.quarorex.sppm.diagnostics.QueryBuilder;

public class MemoryCollector implements InfoCollector {

    @Override
    public void collect(Context context, QueryBuilder builder) {
        final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        final ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();

        // getMemoryInfo fills the passed object in place, so it must run before any field is read.
        activityManager.getMemoryInfo(memoryInfo);

        // availMem and threshold are in bytes; lowMemory is sent as 'true' or 'false'.
        builder.add("sysmemory-availmem", String.valueOf(memoryInfo.availMem));
        builder.add("sysmemory-threshold", String.valueOf(memoryInfo.threshold));
        builder.add("sysmemory-lowmemory", String.valueOf(memoryInfo.lowMemory));
    }

}
