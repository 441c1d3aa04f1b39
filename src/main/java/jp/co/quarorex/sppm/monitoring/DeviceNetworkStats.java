package jp.co.quarorex.sppm.monitoring;

import android.annotation.TargetApi;
import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Pair;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 端末全体の通信量 (Wi-Fi / モバイルの送受信バイト数) を時間範囲ごとに集める。
 */
@TargetApi(23)
public class DeviceNetworkStats {

    private final Context context;
    private final Pair range;
    private JsonNode node;

    public DeviceNetworkStats(Context context, Pair range) {
        this.context = context;
        this.range = range;
    }

    public void collect() {
        JSONObject json = new JSONObject();
        NetworkStatsManager manager = (NetworkStatsManager) context.getSystemService(Context.NETWORK_STATS_SERVICE);
        long start = (Long) range.first;
        long end = (Long) range.second;
        try {
            put(json, "wifi", manager, ConnectivityManager.TYPE_WIFI, start, end);
            put(json, "mobile", manager, ConnectivityManager.TYPE_MOBILE, start, end);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        node = new JsonNode("network", json);
    }

    private static void put(JSONObject json, String name, NetworkStatsManager manager, int type, long start, long end)
            throws JSONException {
        long rx = 0;
        long tx = 0;
        try {
            NetworkStats.Bucket bucket = manager.querySummaryForDevice(type, null, start, end);
            if (bucket != null) {
                rx = bucket.getRxBytes();
                tx = bucket.getTxBytes();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        json.put(name + "_rx", rx);
        json.put(name + "_tx", tx);
    }

    public JsonNode getNode() {
        return node;
    }
}
