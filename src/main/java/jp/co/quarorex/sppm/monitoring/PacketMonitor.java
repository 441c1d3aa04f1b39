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

/**
 * Builds the packet-usage report as indented JSON: the entries already saved in
 * packet_monitoring.txt, plus one new entry per start/end time pair received through addPairs.
 */
@TargetApi(23)
public class PacketMonitor implements PairListener {

    private Context context;
    private Pair range;
    private ArrayList pairs = new ArrayList();

    public PacketMonitor(Context paramContext, long paramLong1, long paramLong2) {
        this.context = paramContext;
        this.range = new Pair(Long.valueOf(paramLong1), Long.valueOf(paramLong2));
    }

    @Override
    public void addPairs(ArrayList paramArrayList) {
        // Rebuilding through a HashSet removes duplicate pairs, since Pair equality compares both
        // members. The set loses the order, so the sort that follows is required.
        this.pairs.addAll(paramArrayList);
        this.pairs = new ArrayList(new HashSet(this.pairs));
        Collections.sort(this.pairs, new TimestampComparator(this));
    }

    public String buildReport() {
        JSONArray localJSONArray = null;
        try {
            // If the saved file is missing, empty or not valid JSON, the array stays null and the
            // report starts from a fresh empty array.
            String str = MonitoringFiles.readFile(this.context, "packet_monitoring.txt");
            if (!TextUtils.isEmpty(str)) {
                localJSONArray = new JSONArray(str);
            }
        } catch (JSONException localJSONException) {
            localJSONException.printStackTrace();
        }
        if (localJSONArray == null) {
            localJSONArray = new JSONArray();
        }
        // This object is passed in as the PairListener, so collect may deliver pairs through
        // addPairs. That is why the emptiness check comes after collect.
        InstalledAppsStats localInstalledAppsStats = new InstalledAppsStats(this.context, this.range, this);
        localInstalledAppsStats.collect();
        JsonNode localJsonNode = localInstalledAppsStats.getInstalledApps();
        // With no pairs the result is "", nothing is saved and the last record time is left
        // unchanged.
        if (this.pairs.isEmpty())
            return "";

        MonitoringInfoPrefs localMonitoringInfoPrefs = new MonitoringInfoPrefs(this.context);
        // Each pair adds one entry keyed by its start time. The same installed-apps node is added
        // to every entry.
        for (Pair localPair : (ArrayList<Pair>) this.pairs) {
            DeviceNetworkStats localDeviceNetworkStats = new DeviceNetworkStats(this.context, localPair);
            localDeviceNetworkStats.collect();
            JsonNode localJsonNode2 = localDeviceNetworkStats.getNode();
            TimeRangeStats localTimeRangeStats = new TimeRangeStats((Long) localPair.first, (Long) localPair.second);
            localTimeRangeStats.addNode(localJsonNode2);
            localTimeRangeStats.addNode(localJsonNode);
            localTimeRangeStats.collect();
            JsonNode localJsonNode1 = localTimeRangeStats.getNode();
            localJSONArray.put(localJsonNode1.toJson(((Long) localPair.first).longValue()));
            // remember the end of the range just recorded
            localMonitoringInfoPrefs.setPacketLastRecordTime((Long) localPair.second);
        }
        // Committed once after the loop, so the stored time ends as the end of the last pair in
        // sorted order.
        localMonitoringInfoPrefs.commit2();
        try {
            return localJSONArray.toString(4);
        } catch (JSONException localJSONException) {
            localJSONException.printStackTrace();
            return "";
        }
    }
}
