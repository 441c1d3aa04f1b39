/*
 * Builds a JSON text report of usage records for a time window. Time ranges arrive through
 * addPairs, and buildReport appends one record per range to the array already stored in
 * packet_monitoring.txt, so the pairs list is the state both methods share. buildReport gathers
 * installed-app stats first, handing this object to InstalledAppsStats as its PairListener, and
 * only then checks whether any ranges exist. Each range's network stats and the app stats are
 * merged in a TimeRangeStats node.
 */
package jp.co.quarorex.sppm.monitoring;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

import jp.co.quarorex.sppm.preferences.MonitoringInfoPrefs;

import org.json.JSONArray;
import org.json.JSONException;

@TargetApi(23)
public class PacketMonitor implements PairListener {

    private Context context;
    /**
     * Start and end of the whole window as boxed Longs; it goes to InstalledAppsStats, while each
     * record uses the bounds of its own pair.
     */
    private Pair range;
    private ArrayList pairs = new ArrayList();

    public PacketMonitor(Context context, long start, long end) {
        this.context = context;
        this.range = new Pair(Long.valueOf(start), Long.valueOf(end));
    }

    @Override
    public void addPairs(ArrayList newPairs) {
        this.pairs.addAll(newPairs);
        // Rebuilding through a HashSet drops pairs equal in both start and end, but also loses
        // list order, so the sort must come after it.
        this.pairs = new ArrayList(new HashSet(this.pairs));
        Collections.sort(this.pairs, new TimestampComparator(this));
    }

    public String buildReport() {
        JSONArray records = null;
        try {
            String str = MonitoringFiles.readFile(this.context, "packet_monitoring.txt");
            if (!TextUtils.isEmpty(str)) {
                records = new JSONArray(str);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // An empty, missing or unparsable file leaves records null, and the report then starts
        // from an empty array.
        if (records == null) {
            records = new JSONArray();
        }
        InstalledAppsStats appsStats = new InstalledAppsStats(this.context, this.range, this);
        appsStats.collect();
        JsonNode appsNode = appsStats.getInstalledApps();
        // With no ranges nothing is recorded and the empty string is returned, even when the file
        // held earlier records.
        if (this.pairs.isEmpty())
            return "";

        MonitoringInfoPrefs prefs = new MonitoringInfoPrefs(this.context);
        for (Pair pair : (ArrayList<Pair>) this.pairs) {
            DeviceNetworkStats networkStats = new DeviceNetworkStats(this.context, pair);
            networkStats.collect();
            JsonNode networkNode = networkStats.getNode();
            TimeRangeStats rangeStats = new TimeRangeStats((Long) pair.first, (Long) pair.second);
            rangeStats.addNode(networkNode);
            rangeStats.addNode(appsNode);
            rangeStats.collect();
            JsonNode rangeNode = rangeStats.getNode();
            records.put(rangeNode.toJson(((Long) pair.first).longValue()));
            // remember the end of the range just recorded
            prefs.setPacketLastRecordTime((Long) pair.second);
        }
        // Each pass overwrote the last record time, so the value committed is the end of the final
        // pair in comparator order.
        prefs.commit2();
        try {
            // Indent of 4 spaces; the text is only returned, not written back to the file here.
            return records.toString(4);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }
}
