/*
 * Estimates total CPU load as a fraction by reading the aggregate first line of /proc/stat twice,
 * 360 ms apart. The result is busy ticks over busy plus idle ticks between the two samples; on an
 * I/O error 0 is reported.
 */
package jp.co.quarorex.sppm.diagnostics.collectors;

import android.content.Context;

import java.io.IOException;
import java.io.RandomAccessFile;

import jp.co.quarorex.sppm.diagnostics.QueryBuilder;

public class CpuUsageCollector implements InfoCollector {

    @Override
    public void collect(Context context, QueryBuilder builder) {
        float cpuUsage = 0f;

        RandomAccessFile reader = null;
        try {
            reader = new RandomAccessFile("/proc/stat", "r");

            // /proc/stat を2回読み、その差分からCPU使用率を求める
            String load = reader.readLine();
            // That line begins with 'cpu' and two spaces, so splitting on one space leaves an
            // empty toks[1]; toks[2..4] are user, nice, system, toks[5] is idle, and toks[6..8]
            // are iowait, irq, softirq.
            String[] toks = load.split(" ");

            long idle1 = Long.parseLong(toks[5]);
            long cpu1 = Long.parseLong(toks[2]) + Long.parseLong(toks[3]) + Long.parseLong(toks[4])
                    + Long.parseLong(toks[6]) + Long.parseLong(toks[7]) + Long.parseLong(toks[8]);

            try {
                // The sleep sets the sampling window; an interruption is only printed and the
                // second read still happens.
                Thread.sleep(360);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Seeking back to 0 makes readLine return the aggregate line again, now with updated
            // counters.
            reader.seek(0);
            load = reader.readLine();
            reader.close();
            toks = load.split(" ");

            long idle2 = Long.parseLong(toks[5]);
            long cpu2 = Long.parseLong(toks[2]) + Long.parseLong(toks[3]) + Long.parseLong(toks[4])
                    + Long.parseLong(toks[6]) + Long.parseLong(toks[7]) + Long.parseLong(toks[8]);

            float idleTime = idle2 - idle1;
            float usingTime = cpu2 - cpu1;
            // E.g. 30 busy and 90 idle ticks in the window give 30 / (30 + 90) = 0.25.
            cpuUsage = usingTime / (usingTime + idleTime);
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        // Sent as a 0 to 1 float string such as '0.25', not a percentage.
        builder.add("cpu-usage", String.valueOf(cpuUsage));
    }

}
