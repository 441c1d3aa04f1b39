package jp.co.quarorex.sppm.monitoring;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Pair;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * インストール済みアプリの一覧を集め、対象期間を 1 時間ごとの範囲に分けて listener へ渡す。
 */
public class InstalledAppsStats {

    private static final long HOUR = 60L * 60L * 1000L;

    private final Context context;
    private final Pair range;
    private final PairListener listener;
    private JsonNode installedApps;

    public InstalledAppsStats(Context context, Pair range, PairListener listener) {
        this.context = context;
        this.range = range;
        this.listener = listener;
    }

    public void collect() {
        JSONArray apps = new JSONArray();
        PackageManager pm = context.getPackageManager();
        List<ApplicationInfo> infos = pm.getInstalledApplications(0);
        for (ApplicationInfo info : infos) {
            apps.put(info.packageName);
        }
        installedApps = new JsonNode("installed_apps", apps);

        long start = (Long) range.first;
        long end = (Long) range.second;
        ArrayList pairs = new ArrayList();
        for (long from = start; from + HOUR <= end; from += HOUR) {
            pairs.add(new Pair(Long.valueOf(from), Long.valueOf(from + HOUR)));
        }
        if (!pairs.isEmpty()) {
            listener.addPairs(pairs);
        }
    }

    public JsonNode getInstalledApps() {
        return installedApps;
    }
}
